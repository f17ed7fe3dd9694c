/*
 * Runs MainActivity under Robolectric from the command line and reports what a user would see.
 * Each size is typed and added in turn, and any toast or snackbar it raises is printed beside it;
 * then every row is scrolled in, its visible texts are flattened by texts and printed, and the
 * window is drawn into a bitmap with native graphics and written out as PNG. Only the first size
 * gets the rim, so a rim makes that size a plus-sizing original and later sizes are appended to
 * its list.
 */
package com.brinevia.tirecalc;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here: MainActivity under Robolectric. Types each size of -Dsizes (the new rim
 * -Drim with the first), presses Add, prints each row's texts and saves the screen as
 * target/screen.png: mvn -B test -Dtest=RunApp -Dsizes=205/55R16,225/45R17 -Drim=17
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Text is collected depth-first: a hidden view gives nothing for itself or anything under it,
     * a TextView gives its text and a space, and any other non-group view gives nothing because
     * the loop condition fails at once.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String rim = System.getProperty("rim", "");
        // Without -Dsizes the split yields one empty size, so a single Add runs and prints the
        // empty-size toast.
        for (String size : System.getProperty("sizes", "").split(",")) {
            ((EditText) activity.findViewById(R.id.size)).setText(size);
            ((EditText) activity.findViewById(R.id.rim)).setText(rim);
            rim = "";
            // Reset so a toast from an earlier size is not reported again.
            ShadowToast.reset();
            activity.findViewById(R.id.add).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A message is the toast, or the snackbar beside the screen's layout.
            String message = (ShadowToast.getTextOfLatestToast() != null) ? ShadowToast.getTextOfLatestToast()
                    : (content.getChildCount() > 1) ? texts(content.getChildAt(1)) : "";
            System.out.println("Add " + size + (message.isEmpty() ? "" : ": " + message));
            // Four more simulated seconds run before the next size, so work the message scheduled
            // can run before the next pass reads the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }

        RecyclerView list = activity.findViewById(R.id.tires);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled in and laid out so its holder exists before its texts are read.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Row " + i + ": " + texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        // Back to the top so the picture starts with the original.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.pause().stop().destroy();
    }
}
