/*
 * An IconButton in the INFO colour that, when tapped, asks the system to view the URL set by
 * setUrl.
 */
package com.my.target.core.ui.views.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The ad's info button: a tap opens its URL.
 */
public final class AdInfoButton extends IconButton implements View.OnClickListener {
    private String url;

    public AdInfoButton(Context context) {
        super(context, INFO);
        setOnClickListener(this);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the view's context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
