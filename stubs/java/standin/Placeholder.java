// Stand-in helper shared by the ad network stand-ins: posts their callbacks on the main looper and shows
// their ad as a plain placeholder (a fullscreen solid-coloured view with the network's name on it, or the
// same inside a banner's own view).
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Placeholder {

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Shows the placeholder ad; a tap on it is a click, its dismissal a close. */
    public static void show(Context context, String network, int color, Runnable shown, Runnable clicked, Runnable closed) {
        TextView view = new TextView(context);
        view.setText(network);
        view.setTextColor(Color.WHITE);
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        view.setOnClickListener(v -> clicked.run());
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        shown.run();
    }

    /**
     * Puts the placeholder into a banner's view: a solid-coloured label of the ad's size in dp, in the middle (a
     * size of 0 or less fills the view), whose tap is a click.
     */
    public static void fill(ViewGroup banner, String network, int color, int width, int height, Runnable clicked) {
        TextView view = new TextView(banner.getContext());
        view.setText(network);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> clicked.run());
        banner.removeAllViews();
        float density = banner.getResources().getDisplayMetrics().density;
        banner.addView(view, new FrameLayout.LayoutParams(width > 0 ? Math.round(width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
