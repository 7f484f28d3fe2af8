package com.misalia.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.misalia.android.AppHost;
import app.connection.ConnectionTypeProvider;
import app.shared.SharedContainerHolder;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.service.NetworkStateMonitor;
import com.misalia.android.ui.activity.LaunchActivity;
import com.misalia.android.ui.activity.LaunchActivityTest;
import com.misalia.android.ui.home.HomeActivity;
import com.parse.ParseUser;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Drives the app as a device runs it: the start, then the main looper through real time. */
final class Device {

    /** The launch screen of the last start. */
    static Activity launch;

    private Device() {
    }

    /** Starts the app from the launcher and waits until the user and its profile are on the server. */
    static UserProfile start() throws Exception {
        // A new device: Parse keeps its current user across the applications of one test run.
        ParseUser.logOut();
        AppHost.startProviders();
        AppHost.announceNetwork();
        launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // In a suite the process-wide shared container is an earlier test's application's: its
        // connection monitor hears the network as that app's receiver would; if it was online
        // already, this session heard no change and saves as on coming back online.
        ((NetworkStateMonitor) SharedContainerHolder.sharedContainer().getInstance(ConnectionTypeProvider.class)).refresh();
        if (!run(300, Device::saved)) {
            throw new AssertionError("the user and its profile were not saved");
        }
        return profile();
    }

    /** Home, as the launch of the last start opens it. */
    static Activity home() throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, next(launch)).setup().get();
    }

    /** The next screen that the given one starts, waited for. */
    static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean saved() {
        return ParseUser.getCurrentUser().getObjectId() != null && profile().getObjectId() != null;
    }

    static UserProfile profile() {
        return (UserProfile) ParseUser.getCurrentUser().get("profile");
    }

    /** Runs the main looper while real time passes, until the condition holds (at most 20 s). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        return run(200, condition);
    }

    /** Runs the main looper while real time passes, for ticks of 100 ms or until the condition holds. */
    static boolean run(int ticks, BooleanSupplier condition) throws InterruptedException {
        for (int tick = 0; tick < ticks && !condition.getAsBoolean(); tick++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /** True when a shown view of the screen reads text. */
    static boolean shows(Activity screen, String text) {
        return LaunchActivityTest.shows(screen.getWindow().getDecorView(), text);
    }
}
