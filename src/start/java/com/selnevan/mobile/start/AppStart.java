/*
 * A single Robolectric test drives the whole run. Host, whose geocoder shadow is installed by
 * @Config, sets the location and launches, next() moves on to the activity the app opens itself,
 * and settle(3000) comes before the screen is read. NATIVE graphics mode lets the draw into the
 * bitmap produce real pixels.
 */
package com.selnevan.mobile.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric from the launcher activity that the manifest names, with the
 * stand-in server on 127.0.0.1 and a location fed to the platform, follows the screens the app opens by
 * itself, then prints the texts on the screen and writes a PNG of it (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Fed before launch, so the location is already set before any activity starts.
        Host.feedLocation(42.2808, -83.7430);
        Activity activity = Host.launch();
        System.out.println("started " + activity.getClass().getSimpleName());
        activity = Host.next();
        Host.settle(3000);
        System.out.println("now on " + activity.getClass().getSimpleName() + ", showing:");
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text);
        }

        View decor = activity.getWindow().getDecorView();
        // Falls back to 480 by 800 when the window has not been laid out, that is when the decor
        // reports a width of 0.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        // A view that has not been laid out would draw nothing, so it is first measured exactly at
        // the fallback size and laid out at 0,0.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The folder comes from the app.buildDir system property, otherwise target relative to the
        // working directory. It must already exist, or FileOutputStream throws.
        File out = new File(System.getProperty("app.buildDir", "target"), "start.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen written to " + out.getAbsolutePath());
    }
}
