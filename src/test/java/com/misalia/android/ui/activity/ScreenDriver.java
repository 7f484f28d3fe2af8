package com.misalia.android.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.configuration.OnlineConfigurationManager;
import app.connection.ConnectionTypeProvider;
import app.shared.SharedContainerHolder;
import com.misalia.android.AppHost;
import com.misalia.android.service.NetworkStateMonitor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * Drives the screens as a user does, from the app's start: the launcher's LaunchActivity (whose
 * bootstrap the screens rest on), then each screen built from the intent its caller started.
 */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    /** A fresh app started from the launcher; it stays offline until the network is announced. */
    public static Activity start() throws Exception {
        LaunchLinksTest.freshProcess();
        return LaunchLinksTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * A fresh app started from the launcher online, once it holds the configuration that the
     * backend stand-in (stubs/server/start, up at 127.0.0.1:8080) answers.
     */
    public static Activity startOnline() throws Exception {
        LaunchLinksTest.freshProcess();
        AppHost.announceNetwork();
        Activity launch = LaunchLinksTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // In a suite the shared container outlives an earlier test's app: its monitor hears the network.
        ((NetworkStateMonitor) SharedContainerHolder.sharedContainer().getInstance(ConnectionTypeProvider.class)).refresh();
        for (int i = 0; i < 100 && !OnlineConfigurationManager.getInstance().getConfiguration().online(); i++) {
            settle(100);
        }
        if (!OnlineConfigurationManager.getInstance().getConfiguration().online()) {
            throw new AssertionError("no configuration from the server at 127.0.0.1:8080");
        }
        return launch;
    }

    /** Hands the app a configuration as its fetcher does when the server answers. */
    public static void configuration(String json) throws Exception {
        LaunchLinksTest.fetched(json);
    }

    /** Builds the screen that an intent names, as the system does for a started activity. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T screen = (T) Robolectric.buildActivity(type, intent).setup().get();
        settle(100);
        return screen;
    }

    /** Lets the main looper's clock and, for background threads, real time run. */
    public static void settle(int millis) throws InterruptedException {
        for (int waited = 0; waited <= millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started for the given class (others that the start opens are passed over). */
    public static Intent started(Activity from, Class<?> type) throws InterruptedException {
        List<Intent> seen = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; seen.add(next)) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    return next;
                }
            }
            settle(20);
        }
        throw new AssertionError("not started: " + type.getName() + ", only " + seen);
    }

    /** The next activity started with an action (a share target, a system screen). */
    public static Intent startedAction(Activity from, String action) throws InterruptedException {
        List<Intent> seen = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; seen.add(next)) {
                if (action.equals(next.getAction())) {
                    return next;
                }
            }
            settle(20);
        }
        throw new AssertionError("not started: " + action + ", only " + seen);
    }

    public static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        settle(100);
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
