/*
 * Checks the start-up paywall decisions for a user who owns no purchase. Each test feeds a
 * configuration JSON built from PAYWALL_FOR_OLD_USERS and launches LaunchActivity. It then reads
 * either the screens the launch starts or the futures returned by the screen's remoteChecks. The
 * @Before step marks the device as opened before and removes its active network. startedScreens
 * and await both idle the main looper and sleep in real time, because the answers arrive through
 * posted callbacks and background work.
 */
package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import app.async.Future;
import com.misalia.android.common.billing.UserType;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.paywall.PaywallSimplifiedActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The paywall gate at start: PaywallGate and PremiumManager as the injector joins them, over the
 * billing stand-in, which owns no purchase (an unpaid user).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPaywallTest {

    /**
     * The %s slot sits inside the experiments object, right after paywallEnabledOldUsers, so
     * callers pass either "" or text starting with a comma; for example
     * ",\"numberOfFreeParties\":{\"intValue\":1}" adds a second experiment entry.
     */
    private static final String PAYWALL_FOR_OLD_USERS = "{\"online\":true,\"appConfiguration\":{\"experiments\":{"
            + "\"paywallEnabledOldUsers\":{\"booleanValue\":true}%s}}}";

    @Before
    public void offlineDevice() throws Exception {
        LaunchLinksTest.freshProcess();
        // A device that has opened the app before: the launch counts this open as its second, an old user's.
        RuntimeEnvironment.getApplication().getSharedPreferences("localstorage", 0).edit().putInt("appOpenCount", 1).commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report the device as offline for
        // the whole launch.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Collects class names of started activities until a round finds any, or until 500 rounds with
     * 20 ms sleeps (about 10 s) have passed, in which case it returns an empty list; starts queued
     * after the first non-empty round are not collected.
     */
    private static List<String> startedScreens(LaunchActivity screen) throws InterruptedException {
        List<String> started = new ArrayList<>();
        for (int i = 0; i < 500 && started.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity hands back one queued intent per call and null when the queue
            // is empty, so this inner loop drains everything queued so far.
            for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            if (started.isEmpty()) {
                Thread.sleep(20);
            }
        }
        return started;
    }

    /**
     * Polls up to 1000 times at 10 ms, idling the main looper each time so callbacks posted there
     * can complete the future, then reads the value through getResult().get().get() whether or not
     * the future finished.
     */
    private static <T> T await(Future<T> future) throws Exception {
        for (int i = 0; i < 1000 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.getResult().get().get();
    }

    @Test
    public void unpaidUserMeetsThePaywallOnTopOfHomeAtLaunch() throws Exception {
        // An empty extra leaves paywallEnabledOldUsers as the only experiment.
        LaunchLinksTest.fetched(String.format(PAYWALL_FOR_OLD_USERS, ""));
        LaunchActivity screen = LaunchLinksTest.launch(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        List<String> started = startedScreens(screen);
        // The list as the failure message shows which screens did start when the paywall is
        // missing.
        assertTrue(started.toString(), started.contains(PaywallSimplifiedActivity.class.getName()));
        assertTrue(started.contains(HomeActivity.class.getName()));
        assertEquals(UserType.OLD_USER, screen.userPrefs.getPlaybackState());
    }

    @Test
    public void partiesAreFreeUntilTheFreeOnesAreUsedThenTheUnpaidUserIsStopped() throws Exception {
        LaunchLinksTest.fetched(String.format(PAYWALL_FOR_OLD_USERS,
                ",\"canCreatePartiesForFree\":{\"booleanValue\":false},\"numberOfFreeParties\":{\"intValue\":1}"));
        LaunchActivity screen = LaunchLinksTest.launch(new Intent(Intent.ACTION_MAIN));
        // Before any party is counted, the check answers false.
        assertFalse(await(screen.remoteChecks.canCreateParty()));

        // An unpaid user's party uses up the free one, though not on the app's first use...
        screen.remoteChecks.checkFreePartiesPaywall();
        shadowOf(Looper.getMainLooper()).idle();
        // The first check happens on the app's first use, so the session count stays 0.
        assertEquals(0, screen.userPrefs.getSessionCount());
        screen.userPrefs.setPartyActive(false);
        screen.remoteChecks.checkFreePartiesPaywall();
        // The count rises asynchronously after the second check, so this waits up to about 10 s
        // for it to leave 0.
        for (int i = 0; i < 1000 && screen.userPrefs.getSessionCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, screen.userPrefs.getSessionCount());
        // ...so the next one shows the paywall (true), unless the next party was made free.
        assertTrue(await(screen.remoteChecks.canCreateParty()));
        screen.userPrefs.setDebugMode(true);
        // With debug mode set, the same check answers false again.
        assertFalse(await(screen.remoteChecks.canCreateParty()));
    }

    @Test
    public void launchPaywallComesOnlyOnPromptLaunchesAndNeverAtFrequencyZero() throws Exception {
        LaunchLinksTest.fetched(String.format(PAYWALL_FOR_OLD_USERS,
                ",\"promptPaywallAppLaunchFrequency\":{\"intValue\":0}"));
        LaunchActivity screen = LaunchLinksTest.launch(new Intent(Intent.ACTION_MAIN));
        // Frequency 0 gives false here.
        assertFalse(await(screen.remoteChecks.shouldShowLaunchPaywall()));

        // The new configuration replaces the old one on the same screen.
        LaunchLinksTest.fetched(String.format(PAYWALL_FOR_OLD_USERS,
                ",\"promptPaywallAppLaunchFrequency\":{\"intValue\":2}"));
        // Trace: the launch made the open count 2. This increment gives 3 and no paywall; the next
        // gives 4 and the paywall, which fits one prompt every second launch.
        screen.userPrefs.incrementAppOpenCount();
        assertFalse(await(screen.remoteChecks.shouldShowLaunchPaywall()));
        screen.userPrefs.incrementAppOpenCount();
        assertTrue(await(screen.remoteChecks.shouldShowLaunchPaywall()));
    }

    @Test
    public void aMadeUpPurchaseTokenIsRefusedByTheValidationServerAndLeavesTheUserUnpaid() throws Exception {
        // Settings is built from the intent that createIntent makes with the launch screen as its
        // context.
        SettingsActivity settings = ScreenDriver.open(SettingsActivity.createIntent(
                LaunchLinksTest.launch(new Intent(Intent.ACTION_MAIN))).getIntent());
        assertFalse(await(settings.premiumManager.validateSubscription("forged-token-123", "premium.annually")));
        // After the refused token, the premium status is still false.
        assertFalse(await(settings.premiumManager.getPremiumStatus()));
    }
}
