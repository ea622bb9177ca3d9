/*
 * Runs the launch path headlessly in a fixed order: the app's server URLs are pointed at a local
 * ApiServer first, then LauncherActivity is built, and the intent it fires becomes a second
 * activity that is created, resumed and made visible. That activity's decor view is then drawn
 * into a bitmap. NATIVE graphics mode makes this drawing produce real pixels.
 */
package com.lorvivia.solarhelpscout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvivia.solarhelpscout.activities.LauncherActivity;
import com.lorvivia.solarhelpscout.util.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * Starts the app as the Android host would, with the API server stand-in on this machine: runs the
 * launcher, follows it to the screen it opens, prints that screen's name and saves it as
 * target/start.png. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(0);
        // Both URLs are static fields that the app reads, so they must be set before any activity
        // is built, or its first requests go elsewhere.
        ServerConfig.baseUrl = server.baseUrl();
        ServerConfig.mapsApiUrl = server.mapsApiUrl();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view gets a real layout size; with zero width
        // or height, createBitmap below would throw.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().visible().get();
        System.out.println("Started screen: " + screenClass.getName());

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start.png");
        // Reached only when every step above succeeds.
        server.stop();
    }
}
