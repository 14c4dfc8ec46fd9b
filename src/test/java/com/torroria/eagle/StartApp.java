/*
 * Launches the app the way a device launcher would, for a manual look rather than a check. It
 * starts the API server, asks the package manager for the manifest's launcher activity, and runs
 * it. If that activity started another one, it follows that one hop and runs the second activity
 * visibly. It then draws the window into a PNG and prints which screen was reached.
 */
package com.torroria.eagle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * Starts the app as a device would: the stand-in API server, then the manifest's launcher activity
 * and the screen it opens. Prints that screen and saves a picture of it to target/start.png.
 * Not part of the test run: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT);
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
            // Only the first activity that matches the launcher intent is used.
            Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(launcher, main).setup().get();
            // This is the first intent the launcher activity started; any further ones are
            // ignored.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
            }
            // Posted work is run before drawing so that the picture shows the loaded state.
            ShadowLooper.idleMainLooper();
            View view = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so the target directory must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREEN " + shown.getClass().getSimpleName() + " (" + launcher.getSimpleName()
                    + " started it); picture: target/start.png");
        } finally {
            // The server is stopped even when launching or drawing throws, so that the port is
            // freed.
            server.stop();
        }
    }
}
