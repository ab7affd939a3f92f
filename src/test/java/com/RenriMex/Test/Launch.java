/*
 * Launches MainActivity under Robolectric with native graphics and prints the text of every
 * visible TextView in its window, then in each dialog still showing. It saves one PNG with the
 * dialogs drawn centred over the activity.
 */
package com.RenriMex.Test;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The app's start, run in Robolectric: prints what its windows show and draws the activity into target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main thread during start-up, so dialogs opened there are shown
        // before the tree is read.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(decor);
        // createBitmap rejects a zero width or height, so an unmeasured window still gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dialogs that were dismissed later, so only the ones still
            // showing are printed and drawn.
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            View window = dialog.getWindow().getDecorView();
            print(window);
            canvas.save();
            // Centres the dialog: a 480×800 bitmap and a 400×200 dialog give a shift of (40, 300).
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // FileOutputStream doesn't create the target directory, so the directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/screen.png");
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, because its children are never visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
