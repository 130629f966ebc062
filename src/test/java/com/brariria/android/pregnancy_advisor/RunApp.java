/*
 * Runs the app from its launcher intent under Robolectric, on a fixed 360x640 dp xhdpi screen with
 * native graphics so that real pixels are drawn. run starts the manifest providers, then loops: it
 * builds the activity named by the current intent, idles, and takes that activity's next started
 * intent. It stops once no explicit intent follows. It prints the visible texts of the last screen
 * and writes that screen to a PNG file. startProviders is also called by ToolsTest and WeightTest
 * before they touch the app's data.
 */
package com.brariria.android.pregnancy_advisor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would: the manifest's providers, then its launcher activity, then each
 * activity the app asks for in turn. Prints the texts of the screen it lands on and saves a
 * screenshot of it to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        startProviders();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // An intent without a component, such as an implicit one, also ends the loop, and activity
        // keeps the last screen that was built.
        while (intent != null && intent.getComponent() != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Work posted during startup, such as a start that the activity posts to the main
            // looper, runs before its next started intent is read.
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // setup() has already laid out the decor view, so its width and height give the screen
        // size in pixels at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            // PNG is lossless, so Bitmap.compress ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(dir, "start.png").getAbsolutePath());
    }

    /** Starts each content provider of the manifest, as Android does when the app starts. */
    static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Acquiring a client by authority brings that provider up; the client is closed at
            // once, since only that side effect is wanted.
            app.getContentResolver().acquireContentProviderClient(p.authority).close();
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes precedence over hint: an empty field prints its hint in parentheses, and
            // a view with neither prints nothing.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
