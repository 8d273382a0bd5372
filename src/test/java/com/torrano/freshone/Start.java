package com.torrano.freshone;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the app as the phone would, follows the screens it opens, prints the texts
 * of the last one and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Permissions are granted before the launch, so the first screens open as they would once
        // a user has already allowed them.
        AppRun.allowPermissions();
        AppRun run = new AppRun();
        run.launch();
        // Waits up to 4000 ms for the screens to stop changing; the texts and the picture below
        // are of the activity returned here.
        Activity last = run.settle(4000);
        System.out.println("Screens: " + run.started);
        System.out.println("Texts on " + last.getClass().getSimpleName() + ": " + AppRun.texts(last.getWindow().getDecorView()));
        // The path is relative to the working directory.
        AppRun.screenshot(last, new File("target/start.png"));
    }
}
