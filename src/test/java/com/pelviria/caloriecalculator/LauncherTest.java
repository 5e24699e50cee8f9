/*
 * Boots the app under Robolectric as a device launch would: it checks the application class,
 * resolves the launch intent to an activity class, builds that activity, gathers the visible texts
 * through Screens.collectTexts and renders the decor view to a PNG.
 */
package com.pelviria.caloriecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: starts the app as Android does (the manifest's application, then its
 * MAIN/LAUNCHER activity), prints the texts on screen and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherStartsWithTheAppsApplication() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CalorieCalcApplication);
        // The package manager supplies the activity the manifest marks as launcher, so the test
        // follows the manifest instead of naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the decor view is laid out before its
        // size is read below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(MainActivity.class, activity.getClass());

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Screens.collectTexts(root, texts);
        System.out.println("On screen: " + texts);
        assertTrue(texts.contains("Яблоко"));

        // createBitmap throws if either size is zero, so the layout above must have happened.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
