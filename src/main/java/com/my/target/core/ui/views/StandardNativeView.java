/*
 * Builds one carousel slide in code: a square icon on the left, the call-to-action button on the
 * right, and a column with a one-line title and description between them. The owner styles it with
 * setViewSettings, fills it with setBanner and sets a click listener. Taps on the whole slide and
 * on the button go to the same onClick, which passes the banner's id to that listener. The active
 * flag is kept by setActive and cleared by pause.
 */
package com.my.target.core.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.StyleConfig;
import com.my.target.core.models.banners.TeaserBanner;
import com.my.target.core.utils.ViewUtils;

/**
 * One slide of a banner carousel: icon, title, description and call-to-action button in the section's style;
 * a tap reports the banner's id.
 */
public final class StandardNativeView extends RelativeLayout implements View.OnClickListener {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final Button ctaButton;
    private NativeViewListener clickListener;
    private NativeViewListener afterLastSlideListener;
    private TeaserBanner banner;
    private boolean active;

    public StandardNativeView(Context context, int height) {
        super(context);
        iconView = new ImageView(context);
        // Generated ids let the text column below be placed with RIGHT_OF and LEFT_OF rules
        // against the icon and the button.
        iconView.setId(ViewUtils.generateId());
        // The icon is height by height px, so it stays square at the slide's height.
        addView(iconView, new LayoutParams(height, height));
        ctaButton = new Button(context);
        ctaButton.setId(ViewUtils.generateId());
        LayoutParams ctaParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ctaParams.addRule(ALIGN_PARENT_RIGHT);
        ctaParams.addRule(CENTER_VERTICAL);
        addView(ctaButton, ctaParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // One line, cut with an ellipsis at the end, so long text does not make the slide taller.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView = new TextView(context);
        descriptionView.setSingleLine();
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        texts.addView(descriptionView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RIGHT_OF, iconView.getId());
        textParams.addRule(LEFT_OF, ctaButton.getId());
        textParams.addRule(CENTER_VERTICAL);
        addView(texts, textParams);
        setOnClickListener(this);
        // The button shares the slide's handler, so a tap on it reports the same banner id.
        ctaButton.setOnClickListener(this);
    }

    /** The section's colours; the button shows for banners that have one. */
    public final void setViewSettings(StyleConfig style, boolean showButton) {
        // A null style keeps the current colours but still applies the button's visibility.
        if (style != null) {
            setBackgroundColor(style.getBackgroundColor());
            titleView.setTextColor(style.getTitleColor());
            titleView.setTypeface(null, style.isBoldTitle() ? Typeface.BOLD : Typeface.NORMAL);
            descriptionView.setTextColor(style.getDescriptionColor());
            ctaButton.setTextColor(style.getCtaTextColor());
            ViewUtils.setPressedBackground(ctaButton, style.getCtaBackgroundColor(), style.getCtaPressedColor());
        }
        ctaButton.setVisibility(showButton ? VISIBLE : GONE);
    }

    public final void setMyTargetClickListener(NativeViewListener listener) {
        this.clickListener = listener;
    }

    public final void setAfterLastSlideListener(NativeViewListener listener) {
        this.afterLastSlideListener = listener;
    }

    public final void setBanner(TeaserBanner banner) {
        this.banner = banner;
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        ctaButton.setText(banner.getCtaText());
        // A banner without a media item clears the icon instead of keeping the previous banner's
        // picture.
        iconView.setImageBitmap(banner.getMediaItem() != null ? banner.getMediaItem().getData() : null);
    }

    /** Whether the slide is the one on screen. */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void pause() {
        active = false;
    }

    @Override
    public final void onClick(View v) {
        // Taps before setBanner or without a listener are dropped.
        if (clickListener != null && banner != null) {
            clickListener.handleClick(banner.getId());
        }
    }

    public interface NativeViewListener {
        void handleClick(String bannerId);

        void onAfterLastSlide();
    }
}
