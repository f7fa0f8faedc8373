/*
 * Boots the app under Robolectric as a manual launcher rather than a test. It starts the service
 * stub, builds the manifest's launcher activity, and advances the main looper in 100 ms steps
 * until that activity finishes. If the splash queued a next activity, that one is launched; then
 * its visible texts are printed and its decor view is drawn to a PNG. Native graphics mode lets
 * the Canvas draw real pixels into the bitmap.
 */
package org.brasanex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.ServiceStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric hosts the app. Starts the stubs/ service, launches the
 * manifest's launcher activity, runs the main looper until the splash has finished, then prints
 * the screen it lands on and writes it to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServiceStub.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        // At most 300 steps of 100 ms, which is 30 seconds of looper time. The loop ends early
        // once the splash is finishing.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // If nothing was started within that time, the splash itself is printed and drawn.
        if (next != null) {
            activity = launch(next);
        }

        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        View decor = activity.getWindow().getDecorView();
        texts(decor, screen);
        System.out.print(screen);

        // The bitmap takes the decor's laid-out size. Bitmap.createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target directory makes
        // FileOutputStream throw.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component name; asSubclass throws if that
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work that setup posted to the main looper before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first walk in child order. A view that is not shown is skipped along with its whole
     * subtree. A TextView prints its text if it has any, otherwise its hint in brackets; if it has
     * neither, nothing is printed.
     */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
