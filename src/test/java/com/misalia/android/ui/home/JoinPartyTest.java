package com.misalia.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.shared.SharedContainerHolder;
import app.timesync.TimeSyncManager;
import com.misalia.android.AppHost;
import com.misalia.android.PartyHost;
import com.misalia.android.PartyRelay;
import com.misalia.android.R;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.activity.HostRoute;
import com.misalia.android.ui.activity.LaunchActivity;
import com.misalia.android.ui.autosync.multi.AutoSyncMultiActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * A guest on this machine finds and joins a party that the app hosts in another process: PartyHost
 * (another device id) creates it from its Home; this guest hears its NSD service as the host
 * registered it, pointed at 127.0.0.1. Online, host and guest sync through a relay (PartyRelay).
 */
@RunWith(RobolectricTestRunner.class)
public class JoinPartyTest {

    private static List<String> service;

    private Activity screen;
    /** The controller of the last screen that a screen started. */
    private org.robolectric.android.controller.ActivityController<? extends Activity> started;

    @BeforeClass
    public static void startTheHost() throws Exception {
        PartyRelay.launch();
        service = PartyHost.launch(false);
    }

    @AfterClass
    public static void stopTheHost() throws Exception {
        PartyHost.end();
        PartyRelay.end();
    }

    /**
     * One test, as the app's statics (the shared container, its discoverers) outlive a Robolectric
     * application: a second test in this JVM would not hear NSD.
     */
    @Test
    public void aGuestJoinsTheHostsPartyFromItsNearbyCardInTimeWithTheHostResyncsLeavesThenRejoinsByItsLink() throws Exception {
        joinFromTheCard();
        // The join waits for a time sync against the party's time source, the host (/time, UDP); on a
        // busy machine a round may be too spread to accept, and the next round, due in seconds, is.
        TimeSyncManager sync = SharedContainerHolder.sharedContainer().getInstance(TimeSyncManager.class);
        until(() -> sync.getLastSync().isPresent() && sync.getLastSync().get().isAcceptable() ? screen : null, 60);

        // Resync with the microphone granted: the host accepts to be the reference, and the
        // guest's sync starts (PartyInfoFragment.onSyncCompleted -> enableAutoSync).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity player = screen;
        player.findViewById(R.id.button_resync).performClick();
        until(() -> screen instanceof AutoSyncMultiActivity ? screen : null, 60);
        assertEquals("Synchronizing", ((TextView) screen.findViewById(R.id.statusTitle)).getText().toString());
        assertEquals(screen.getString(R.string.CancelSync), ((TextView) screen.findViewById(R.id.exit)).getText().toString());
        screen = player;

        // The host plays a library song: the guest's player shows it, and fetches its file (AAC) from
        // the host; the guest follows the host's pause, play and skip.
        Files.write(PartyHost.ASK.toPath(), "play".getBytes());
        until(() -> playing("Amber Tide"), 120);
        until(() -> adts(RuntimeEnvironment.getApplication().getDataDir()), 60);
        Files.write(PartyHost.ASK.toPath(), "pause".getBytes());
        until(() -> HostRoute.party((AmpBaseActivity) screen).getPlayer().getMetadata().isPaused() ? screen : null, 30);
        Files.write(PartyHost.ASK.toPath(), "pause".getBytes());
        until(() -> HostRoute.party((AmpBaseActivity) screen).getPlayer().getMetadata().isPaused() ? null : screen, 30);
        Files.write(PartyHost.ASK.toPath(), "skip".getBytes());
        until(() -> playing("Birch Lane"), 60);

        String code = HostRoute.party((AmpBaseActivity) screen).observeCurrentParty().get().code();
        leave();
        // The host learns of the leave from the guest's last sync, not from its sweep's timeout (56 s).
        Probe<List<String>> hostLog = () -> Files.readAllLines(new File("target/party-host.log").toPath());
        until(() -> hostLog.get().stream().filter(l -> l.startsWith("host: participants"))
                .reduce((a, b) -> b).orElse("").endsWith(" 1") ? screen : null, 20);
        assertTrue("the host timed the guest out", hostLog.get().stream().noneMatch(l -> l.contains("has timed out")));
        // The party's join link: the code finds the party on the server, and the guest joins it
        // online, in sync through the relay that the backend names (PartyRelay), with the host's song.
        screen = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("app://join?code=" + code))).setup().get();
        until(() -> screen instanceof PartyPlayerActivity ? playing("Birch Lane") : null, 120);
        leave();
    }

    /** The party player's leave, confirmed: the guest is back on Home. */
    private void leave() throws Exception {
        screen.findViewById(R.id.bt_leave).performClick();
        View leave = until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null : PartyHost.labelled(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "leave party"), 10);
        while (!leave.hasOnClickListeners()) {
            leave = (View) leave.getParent();
        }
        leave.performClick();
        until(() -> screen.isFinishing() || screen instanceof HomeActivity ? screen : null, 30);
        // The finished player goes, as the system destroys it.
        started.pause().stop().destroy();
    }

    /** From Home: the host's card shows, a tap joins, and the party player shows the host's name. */
    private void joinFromTheCard() throws Exception {
        home();
        hearTheHost();
        // The card names the host as its profile does (its device name).
        String host = service.get(0).split("&")[0].toLowerCase();
        // Nearby ("<host>'s party"), or in Home's friends row, which also lists the local parties.
        View card = until(() -> PartyHost.labelled(screen.getWindow().getDecorView(), host), 60);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        // The card lies whole inside its row, where a user reads and taps it.
        assertTrue("the card lies partly off its row", card.getLeft() >= 0 && card.getRight() <= ((View) card.getParent()).getWidth());
        card.performClick();
        until(() -> screen instanceof PartyPlayerActivity
                && PartyHost.labelled(screen.getWindow().getDecorView(), host) != null
                ? screen : null, 90);
    }

    /** The app's start as AppHost makes it, with location granted, up to Home. */
    private void home() throws Exception {
        AppHost.startProviders();
        AppHost.announceNetwork();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // As on a device, the grant shows in the app's PackageInfo too, which Home's location check reads.
        RuntimeEnvironment.getApplication().getPackageManager().grantRuntimePermission(
                RuntimeEnvironment.getApplication().getPackageName(), Manifest.permission.ACCESS_FINE_LOCATION,
                android.os.Process.myUserHandle());
        screen = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        until(() -> screen instanceof HomeActivity ? screen : null, 30);
        PartyHost.bindServices();
    }

    /** NSD finds the host's service, and resolves it to 127.0.0.1 and the host's port. */
    private void hearTheHost() throws Exception {
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(service.get(0));
        found.setServiceType(service.get(1));
        ShadowNsdManager nsd = shadowOf((NsdManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NSD_SERVICE));
        until(() -> nsd.getDiscoveryListeners(service.get(1)) == null
                || nsd.getDiscoveryListeners(service.get(1)).isEmpty() ? null : nsd, 30)
                .getDiscoveryListeners(service.get(1)).forEach(l -> l.onServiceFound(found));
        until(() -> nsd.getResolveListeners(found) == null || nsd.getResolveListeners(found).isEmpty() ? null : found, 10);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(service.get(0));
        resolved.setServiceType(service.get(1));
        resolved.setHost(InetAddress.getByName("127.0.0.1"));
        resolved.setPort(Integer.parseInt(service.get(2)));
        nsd.getResolveListeners(found).forEach(l -> l.onServiceResolved(resolved));
    }

    private Activity playing(String title) {
        return title.contentEquals(((android.widget.TextView) screen.findViewById(R.id.tv_song_name_expanded)).getText())
                ? screen : null;
    }

    /** A file under dir that holds ADTS frames (AAC), or null. */
    private static File adts(File dir) throws java.io.IOException {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            File found = file.isDirectory() ? adts(file) : null;
            if (found != null) {
                return found;
            }
            if (file.isFile() && file.length() > 100) {
                try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                    if (in.read() == 0xFF && in.read() == 0xF1) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    interface Probe<T> {
        T get() throws Exception;
    }

    /** Runs the app (real time and the main looper, following started screens) until probe answers. */
    private <T> T until(Probe<T> probe, int seconds) throws Exception {
        long last = System.nanoTime();
        for (int i = 0; i < seconds * 2; i++) {
            T found = probe.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(500);
            // The looper's clock moves as far as real time did, so the app's clock keeps pace.
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup();
                screen = started.get();
            }
        }
        throw new AssertionError("not within " + seconds + " s; on " + screen.getClass().getSimpleName()
                + " " + com.misalia.android.ui.activity.ScreenDriver.texts(screen));
    }
}
