/*
 * Shows a full-screen image banner inside the given container and forwards its clicks. The
 * constructor builds an FSImageView, routes both its close button and its content view to this
 * object's onClick, and hands over the portrait, landscape and icon image data, passing null for
 * any that is missing. It then adds the view so that it fills the container and reports the
 * display to the facade. A click on the close button is passed to the listener as a close request.
 * Any other click is reported to the facade as an ad click before the listener is told, and
 * destroy reports a dismiss after the base teardown.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.core.facades.BannerAd;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.ui.views.FSImageView;
import com.my.target.core.ui.views.controls.IconButton;

import strings.StringDecoder;

public final class FSImageEngine extends BaseEngine implements View.OnClickListener {
  private Engine.EngineEventListener listener;
  private BannerAd facade;
  private FSImageView imageView;

  public FSImageEngine(BannerAd facade, ViewGroup container, Context context) {
    super(container, context);
    this.facade = facade;
    imageView = new FSImageView(this.context);
    // Both views share one handler, and onClick tells them apart by the class of the clicked view.
    imageView.getCloseButton().setOnClickListener(this);
    imageView.getContentView().setOnClickListener(this);
    ImageBanner banner = this.facade.getBanner();
    imageView.setImages(
        banner.getPortraitImage() != null ? banner.getPortraitImage().getData() : null,
        banner.getLandscapeImage() != null ? banner.getLandscapeImage().getData() : null,
        banner.getIcon() != null ? banner.getIcon().getData() : null
    );
    // The age label is set only when the banner has a value that differs from the decoded
    // constant.
    if ((banner.getAgeRestrictions() != null) && !banner.getAgeRestrictions().equals(StringDecoder.decode(""))) {
      imageView.setAgeRestrictions(banner.getAgeRestrictions());
    }
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.container.addView(imageView, layoutParams);
    // Display is reported only after the view has been added to the container.
    this.facade.notifyDisplay();
  }

  @Override
  public final void setListener(Engine.EngineEventListener eventListener) {
    this.listener = eventListener;
  }

  @Override
  public final void onClick(View v) {
    // The close button is told apart from the content view by being an IconButton.
    if (v instanceof IconButton) {
      if (listener != null) {
        listener.onCloseClick();
      }
    } else {
      facade.notifyClick();
      if (listener != null) {
        // Passes true for the flag that FSPromoEngine computes as close, so every content click on
        // an image banner asks for closing.
        listener.onClick(true);
      }
    }
  }

  @Override
  public final void destroy() {
    super.destroy();
    facade.notifyDismiss();
  }
}
