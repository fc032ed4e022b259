/*
 * Runs as one Robolectric test in native graphics mode, so the view tree can be drawn into a real
 * bitmap. Output goes to standard output and to a PNG under target, relative to the test run's
 * working directory.
 */
package com.pridario.notepad.texteditor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The README's start command: does the phone's part of starting the app. It starts MainActivity
 * through its launcher intent, grants storage as a tap on Allow would, prints the screen's title
 * and rows, and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so MainActivity and its first screen have storage
        // access from their first lifecycle call.
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // setup drives the activity through create, start and resume and makes it visible.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs queued main-thread work, including the fragment transaction MainActivity commits,
        // so the list exists before it is read.
        ShadowLooper.idleMainLooper();

        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.lstFiles);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a new row for each position, so rows off screen are
            // printed too.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.txtTitle)).getText());
        }
        // The empty-state text is printed only when the list has no rows.
        if (list.getAdapter().getCount() == 0) {
            System.out.println("Shown: " + ((TextView) activity.findViewById(R.id.txt_no_data)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out window; drawing into it depends on the native graphics mode set on
        // the class.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
