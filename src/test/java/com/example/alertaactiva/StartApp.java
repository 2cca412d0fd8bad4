/*
 * Starts the app the way the launcher would and saves a picture of its first screen. The launch
 * intent comes from the manifest, its activity class is loaded by name and set up, and pending
 * main-thread work is run. The window's root view is then measured, laid out and drawn into a 1080
 * by 1920 bitmap, which is written as a PNG.
 */
package com.example.alertaactiva;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the centre's replacement on 127.0.0.1, then the app as Android starts
 * it (AlertaActivaApp, then the launcher activity of the manifest), and a screenshot of the first
 * screen in target/start-screen.png. Left out of the test run; `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends CentreTestSupport {

    @Test
    public void start() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull(launcher);
        // The class is loaded by the name the launch intent carries, so the test follows whatever
        // activity the manifest marks as the launcher.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
        // Idling lets work posted during setup finish before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // Exact measure specs give the view tree a fixed 1080 by 1920 size to lay out and draw at.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.dir system property replaces the default target folder. The folder must
        // already exist, or FileOutputStream throws.
        File out = new File(System.getProperty("screenshot.dir", "target"), "start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Centre on " + centre.baseUrl() + " (codes NORTE123, SUR12345); first screen: " + out);
    }
}
