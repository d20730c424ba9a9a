package com.quanotor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs each test on a fresh app: the app singletons of the last test are dropped before the app
 * starts, and the device has no Play services, as the ads SDK expects of such a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.App.class, shadows = AppTest.RecordingTracker.class)
public abstract class AppTest {

    /** Keeps the analytics hits sent instead of sending them. */
    @Implements(Tracker.class)
    public static class RecordingTracker {
        /**
         * A copy-on-write list, because hits can be added from SDK threads while events()
         * iterates.
         */
        static final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();

        @Implementation
        protected void send(Map<String, String> hit) {
            sent.add(hit);
        }
    }

    /** The categories of the analytics events sent so far. */
    protected static List<String> events() {
        List<String> categories = new ArrayList<>();
        for (Map<String, String> hit : RecordingTracker.sent) {
            // Only hits carrying the "&ec" event category key count; other hits are skipped.
            if (hit.containsKey("&ec")) categories.add(hit.get("&ec"));
        }
        return categories;
    }

    public static class App extends QuanoTorApp {
        @Override
        public void onCreate() {
            // The static list outlives a test, so each new app starts it empty.
            RecordingTracker.sent.clear();
            // Cleared before super.onCreate so QuanoTorApp builds a new AppConfig and database
            // helper. The field names must match those classes.
            reset(AppConfig.class, "instance");
            reset(KidzDatabaseHelper.class, "kidvidDBInstance");
            // With the ad identifier service unbindable, the device looks as if it has no Play
            // services.
            shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
            super.onCreate();
        }

        private static void reset(Class<?> type, String field) {
            try {
                Field f = type.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected ActivityController<HomeScreenActivity> controller;
    protected HomeScreenActivity home;

    protected HomeScreenActivity startHome() {
        controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        home = controller.get();
        idle();
        return home;
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        // Runs only tasks already due; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that another thread hands back. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * The cast is unchecked: a wrong type shows up as a ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T fragment(String tag) {
        return (T) home.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
