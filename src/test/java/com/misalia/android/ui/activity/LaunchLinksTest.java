/*
 * Before each test the app is reset as a new process would start and the device reports no active
 * network; each test then starts LaunchActivity, or DeepLinkHandlerActivity, with a launcher or
 * VIEW intent and reads where it leads: the next started activity and its extras, a shown dialog,
 * the chosen service and party role, or events recorded in the app's activity registry. fetched
 * applies a server configuration through the manager's private apply method, so a test can set
 * maintenance or make services available before launching. launch and link idle the main looper
 * after setup so that posted navigation has run.
 */
package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import app.configuration.OnlineConfigurationManager;
import app.keystone.model.Event;
import app.shared.SharedContainerHolder;
import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.NativePlayerState;
import com.misalia.android.AmpApplication;
import com.misalia.android.AppHost;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.configuration.OnlineConfigurationImpl;
import com.misalia.shared.model.configuration.OnlineConfigurationMapper;
import com.misalia.shared.model.music.MusicService;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's VIEW links, each routed by LaunchActivity (or DeepLinkHandlerActivity) offline. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLinksTest {

    @Before
    public void offlineDevice() throws Exception {
        freshProcess();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Each test starts the app as a new process would: without the shared container and its
     * module (statics, whose first bindings win) that an earlier test's app filled, and with a new
     * player engine (a static too) that has reported no state yet. The earlier test's timers stop
     * with its process (their thread is a static too): a party's sweep, left running, read the new
     * container before it held its clock.
     */
    static void freshProcess() throws Exception {
        // The scheduler's static executor outlives the test that filled it; reaching its private
        // DELAYS field lets queued tasks be dropped while the pool itself stays usable for this
        // test.
        Field delays = com.dralanor.scratch.core.timer.impl.ExecutorTaskScheduler.class.getDeclaredField("DELAYS");
        delays.setAccessible(true);
        java.util.concurrent.ScheduledThreadPoolExecutor timers = (java.util.concurrent.ScheduledThreadPoolExecutor) delays.get(null);
        timers.getQueue().clear();
        // Once more after a moment: a timer already running at the first clear schedules its next.
        Thread.sleep(100);
        timers.getQueue().clear();
        // The holder keeps its container in an AtomicReference, so the reference is emptied rather
        // than the field replaced.
        Field shared = SharedContainerHolder.class.getDeclaredField("instance");
        shared.setAccessible(true);
        ((AtomicReference<?>) shared.get(null)).set(null);
        Field module = app.shared.AppModule.class.getDeclaredField("instance");
        module.setAccessible(true);
        module.set(null, null);
        // With the player instance and its native state both reset, init below builds a new engine
        // for this test's application.
        Field player = AmpPlayer.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
        Field state = AmpPlayer.class.getDeclaredField("nativeState");
        state.setAccessible(true);
        // empty is a private static factory, so it is invoked with a null receiver.
        Method empty = NativePlayerState.class.getDeclaredMethod("empty");
        empty.setAccessible(true);
        state.set(null, empty.invoke(null));
        AmpPlayer.init(RuntimeEnvironment.getApplication());
        // Providers start last, once every static above has been cleared.
        AppHost.startProviders();
    }

    /**
     * Hands the app a configuration as its fetcher does when the server answers (after the
     * bootstrap that LaunchActivity runs first).
     */
    static void fetched(String json) throws Exception {
        AmpApplication.getBootstrapper().initialize();
        // The JSON is read with the reader factory and mapped to a configuration; the cast to
        // OnlineConfigurationImpl gives access to its setter.
        OnlineConfigurationImpl config = (OnlineConfigurationImpl) OnlineConfigurationMapper.toObject(
                ScratchConfiguration.getJsonReaderFactory().parse(json).getObject());
        // The mapped service list is replaced by an ArrayList copy with the same entries; a
        // configuration with no service list is left as it is.
        if (config.musicServiceConfigurations() != null) {
            config.setMusicServiceConfigurations(new ArrayList<>(config.musicServiceConfigurations()));
        }
        // applyFetchedConfiguration is private, so it is looked up by its parameter type and
        // invoked on the manager's singleton.
        Method apply = OnlineConfigurationManager.class
                .getDeclaredMethod("applyFetchedConfiguration", OnlineConfiguration.class);
        apply.setAccessible(true);
        apply.invoke(OnlineConfigurationManager.getInstance(), config);
    }

    /**
     * Two services, youtube at position 1 and spotify at 2, each with an empty
     * availableForVersions list.
     */
    static final String YOUTUBE_AND_SPOTIFY = "{\"online\":true,\"musicServiceConfigurations\":["
            + "{\"musicServiceName\":\"youtube\",\"position\":1,\"availableForVersions\":[]},"
            + "{\"musicServiceName\":\"spotify\",\"position\":2,\"availableForVersions\":[]}]}";

    /**
     * setup takes the screen through create, start and resume; idling the main looper then runs
     * what the screen posted, such as the start of its next screen.
     */
    static LaunchActivity launch(Intent intent) {
        LaunchActivity screen = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static LaunchActivity link(String uri) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call returns the
     * one after; null means the screen started nothing.
     */
    static String nextScreen(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void offlineLauncherStartOpensHomeWhenNoPaywallIsDue() {
        LaunchActivity screen = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        assertEquals(HomeActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inMaintenanceTheLaunchStopsAtTheMaintenanceDialog() throws Exception {
        // The configuration is applied before the launch, so the launch screen sees maintenance on
        // its first start; it then starts nothing and stays open under the dialog.
        fetched("{\"online\":true,\"appConfiguration\":{\"inMaintenance\":true}}");
        LaunchActivity screen = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        assertNull(nextScreen(screen));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void playlistLinkOpensTheProfileOfItsLastSegmentAndMeAsTheOwnProfile() {
        // Of the two segments after playlist, only the last one becomes PROFILE_ID.
        Intent next = shadowOf(link("app://playlist/x/bob")).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("PROFILE_ID"));

        // me opens the own profile, which carries no PROFILE_ID extra.
        next = shadowOf(link("app://playlist/me")).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("PROFILE_ID"));
    }

    @Test
    public void playLinkHostsAPartyOnTheNamedServiceThatALaterServicesLinkReopens() throws Exception {
        // Both services are made available first, so the service the link names is a known one.
        fetched(YOUTUBE_AND_SPOTIFY);
        LaunchActivity screen = link("app://play?service=" + MusicService.Type.YOUTUBE.getName());
        // The play link itself stores the service choice and makes this user the party's host.
        assertEquals(MusicService.Type.YOUTUBE, screen.userPrefs.getMusicServiceType());
        assertEquals(PartyRole2.HOST, screen.partyManager.getRole());

        // A running party comes before a services link, which then changes no service.
        screen = link("app://services?service=" + MusicService.Type.SPOTIFY.getName());
        assertEquals(PartyPlayerActivity.class.getName(), nextScreen(screen));
        assertEquals(MusicService.Type.YOUTUBE, screen.userPrefs.getMusicServiceType());
    }

    @Test
    public void joinLinkLooksUpThePartyOfItsCodeAndSaysSoWhenNoPartyAnswers() throws Exception {
        LaunchActivity screen = link("app://join?code=ABCD&unique_id=u1");

        Map<String, ?> opened = null;
        Map<String, ?> dialog = null;
        // The lookup answers from another thread: no party has this code, or no server is up.
        for (long end = System.currentTimeMillis() + 10_000; dialog == null && System.currentTimeMillis() < end; ) {
            // Polls in real time for up to ten seconds, idling the main looper every 100 ms so the
            // other thread's answer reaches the screen; the loop ends as soon as a dialog_show
            // event has been seen.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // The whole event list is scanned each round, so the last open_application_deeplink
            // and dialog_show events seen are the ones kept.
            for (Event event : AmpApplication.getActivityRegistry().getEvents()) {
                if ("open_application_deeplink".equals(event.eventName())) {
                    opened = event.eventProperties();
                } else if ("dialog_show".equals(event.eventName())) {
                    dialog = event.eventProperties();
                }
            }
        }
        assertEquals("ABCD", opened.get("invite_party_code"));
        assertEquals("u1", opened.get("invite_unique_id"));
        // No party answers to the code: the screen offers the ended-party dialog.
        assertEquals("host_ended_party", dialog.get("dialog_id"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void followersLinkOnAColdAppGoesThroughTheLaunchScreenToTheFollowersList() {
        Intent followers = new Intent(Intent.ACTION_VIEW, Uri.parse("app://me/me/followers"));
        // Only create and start run, as for an app that is not yet running; the handler then sends
        // the link to the launch screen first.
        DeepLinkHandlerActivity cold = Robolectric.buildActivity(DeepLinkHandlerActivity.class, followers)
                .create().start().get();
        Intent relaunch = shadowOf(cold).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());

        // The launch screen, started with that intent, starts the handler again with the same link
        // data.
        Intent redirect = shadowOf(launch(relaunch)).getNextStartedActivity();
        assertEquals(DeepLinkHandlerActivity.class.getName(), redirect.getComponent().getClassName());
        assertEquals(followers.getData(), redirect.getData());

        DeepLinkHandlerActivity warm = Robolectric.buildActivity(DeepLinkHandlerActivity.class, redirect)
                .create().get();
        boolean followersList = false;
        // Drains every intent the warm handler started; the check passes if any one is the
        // followers list.
        for (Intent next; (next = shadowOf(warm).getNextStartedActivity()) != null; ) {
            followersList |= PersonListActivity.class.getName().equals(next.getComponent().getClassName())
                    && PersonListActivity.FOLLOWERS_LIST.equals(next.getStringExtra(PersonListActivity.TYPE));
        }
        assertTrue(followersList);
        assertTrue(warm.isFinishing());
    }

    @Test
    public void redirectIsFollowedOnlyIntoThisAppAndWithoutUriGrants() {
        // An intent for this app's own ProfileActivity that also asks for a read URI grant and no
        // animation.
        Intent inside = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Intent next = shadowOf(launch(new Intent(Intent.ACTION_MAIN).putExtra("REDIRECT_INTENT", inside)))
                .getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The redirect is followed, but the grant flag is cleared from what is started.
        assertEquals(0, next.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // A component in another package is not followed; the launch goes to Home instead.
        Intent outside = new Intent().setClassName("com.example.other", "com.example.other.Main");
        next = shadowOf(launch(new Intent(Intent.ACTION_MAIN).putExtra("REDIRECT_INTENT", outside)))
                .getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
