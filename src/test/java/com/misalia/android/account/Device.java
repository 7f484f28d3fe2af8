package com.misalia.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.misalia.android.AppHost;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.activity.LaunchActivity;
import com.parse.ParseUser;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Drives the app as a device runs it: the start, then the main looper through real time. */
final class Device {

    private Device() {
    }

    /** Starts the app from the launcher and waits until the user and its profile are on the server. */
    static UserProfile start() throws Exception {
        AppHost.startProviders();
        AppHost.announceNetwork();
        Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        await(() -> ParseUser.getCurrentUser().getObjectId() != null && profile().getObjectId() != null);
        return profile();
    }

    static UserProfile profile() {
        return (UserProfile) ParseUser.getCurrentUser().get("profile");
    }

    /** Runs the main looper while real time passes, until the condition holds (at most 20 s). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int tick = 0; tick < 200 && !condition.getAsBoolean(); tick++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }
}
