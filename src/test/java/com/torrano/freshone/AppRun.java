package com.torrano.freshone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the phone for the app under Robolectric: launches the manifest's launcher activity, lets
 * the main looper and the clock run while the backend replacement answers, and follows each
 * activity that the app itself starts.
 */
public class AppRun {
    /**
     * The activity opened last. until reports its texts when a wait fails.
     */
    public Activity current;
    public final List<Activity> started = new ArrayList<>();
    /**
     * Robolectric gives each test a new Application. A different app therefore marks the first run
     * of a test.
     */
    private static Application lastApp;

    /**
     * The first run of a test first lets the answers still on their way to the previous test's
     * screens arrive and drops them: they belong to an app that is gone.
     */
    public AppRun() {
        // A second run within the same test keeps everything, like a relaunch in the same process.
        if (lastApp == app()) return;
        lastApp = app();
        quiet();
        freshProcess();
    }

    /** A phone starts the app in a new process: the app's statics that earlier runs changed start over. */
    private static void freshProcess() {
        // These statics outlive the test's Application, so each is reset here by hand.
        com.torrano.freshone.app.FreshoneApplication.datas.clear();
        com.torrano.freshone.app.FreshoneApplication.datas_num = 0;
        com.torrano.freshone.app.FreshoneApplication.mIndste = 0;
        com.torrano.freshone.fragment.ChooseFragment1.isaddress = true;
        com.torrano.freshone.fragment.ChooseFragment1.mCheckGoodsBuyAmount.clear();
        com.torrano.freshone.presenter.PAddress.addresses.clear();
        com.torrano.freshone.activity.MainActivity.TEB_NUM = -1;
    }

    /**
     * Lets the answers still on their way arrive and runs them, dropping what fails; each test
     * ends with it, so that none of its answers reaches the next test's app.
     */
    public static void quiet() {
        try {
            // Gives the network threads time to post the answers they still hold.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // At most 100 tasks, so a looper that keeps posting new work cannot hang the test.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            try {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } catch (Throwable stale) {
                // an answer for a screen that is gone
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device of its own, so the backend replacement sees a new user. */
    public static void device(String androidId) {
        // The backend replacement tells users apart by ANDROID_ID.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** The user allows each permission the manifest asks for. */
    public static void allowPermissions() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    public static Class<?> launcher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Uses the first launcher activity. It throws if the manifest declares none.
        String name = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return Class.forName(name);
    }

    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        current = c.get();
        started.add(current);
        return c.get();
    }

    public Activity launch() throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) launcher();
        return open(cls, new Intent(Intent.ACTION_MAIN).setClass(app(), cls));
    }

    /**
     * Runs the looper and the clock for the given app time, letting network answers arrive. The
     * clock runs at twice the real pace, so timers and the network keep roughly their real order.
     */
    public void run(long millis) {
        // Moves in 50 ms steps, and anything under 50 still makes one step. For example, run(500)
        // gives 10 steps: 500 ms of app time in about 250 ms of real sleep.
        long steps = Math.max(1, millis / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs until the condition holds, or fails once both the app time and the real time are up. */
    public void until(BooleanSupplier condition, long millis) {
        long realEnd = System.currentTimeMillis() + millis;
        // Keeps going while either app time or real time remains, because network answers arrive
        // in real time.
        for (long t = 0; t < millis || System.currentTimeMillis() < realEnd; t += 50) {
            if (condition.getAsBoolean()) return;
            run(50);
        }
        // The condition is checked once more after the loop. A failure lists the current screen's
        // visible texts.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met within " + millis + " ms"
                + (current == null ? "" : " on " + current.getClass().getSimpleName() + " " + texts(current.getWindow().getDecorView())));
    }

    /** The next activity the app started, opened as the OS would, or null. */
    public Activity follow() {
        // getNextStartedActivity consumes the intent, so each start is followed only once.
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(cls, next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Follows the app from screen to screen until it stays on one for the given app time. */
    public Activity settle(long quietMillis) {
        while (true) {
            run(quietMillis);
            // Stops only when a whole quiet period passes with nothing new started.
            if (follow() == null) return current;
        }
    }

    /**
     * A returning user on a device of its own: the guide was seen, the permissions are allowed.
     * Launches the app and follows it to the main shell, logged in with the backend replacement.
     */
    public Activity main(String androidId) throws Exception {
        device(androidId);
        allowPermissions();
        // Marks the guide as seen, so the launch goes past it.
        com.torrano.freshone.utils.SharedPreferencesUtils.setParam(app(),
                com.torrano.freshone.utils.SharedPreferencesUtilsConstants.IS_START_ACTIVITY, "1");
        launch();
        // The launcher passes through screens before the main one. Each is followed until
        // MainActivity is current.
        until(() -> follow() != null && current instanceof com.torrano.freshone.activity.MainActivity, 8000);
        // The cookie is stored once login is done. Requests made before that would not be in the
        // user's session.
        until(() -> pref("cookie").length() > 0, 8000);
        return current;
    }

    public static String pref(String key) {
        return com.torrano.freshone.utils.SharedPreferencesUtils.getParam(app(), key, "").toString();
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view's children are skipped too, even if they are marked visible.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static void screenshot(Activity a, File png) throws Exception {
        View decor = a.getWindow().getDecorView();
        // At least 1×1, since a view that was never laid out has zero size and createBitmap
        // refuses zero.
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
