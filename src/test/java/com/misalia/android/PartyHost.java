package com.misalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.view.View;
import com.misalia.android.ui.activity.LaunchActivity;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * The host device of a party, for a guest in another process: starts the app as AppHost does, taps
 * Home's create-party button, follows the screens to the party player, and writes the NSD service
 * that the host registers (name, type, port) to -Dhost.out. It then keeps the app running until
 * -Dhost.stop exists, answering on the party player as its user does (the microphone granted). Asked
 * in the file -Dhost.ask, its party player plays the library's first song and queues the second
 * ("play"), taps play/pause ("pause") or next ("skip"). It logs its player's participant count as
 * it changes. Run by the guest's tests as a child process; not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyHost {

    @Test
    public void host() throws Exception {
        Activity screen = null;
        AppHost.announceNetwork();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        if (Boolean.getBoolean("host.song")) {
            // A host that plays a song, which its published party reports.
            com.misalia.android.ui.activity.HostRoute.hostPlaying();
        } else {
            com.misalia.android.ui.activity.HostRoute.seedDevice();
            screen = Robolectric.buildActivity(LaunchActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        }
        File out = new File(System.getProperty("host.out", "target/party-host.txt"));
        File stop = new File(System.getProperty("host.stop", "target/party-host.stop"));
        File ask = new File(System.getProperty("host.ask", "target/party-host.ask"));
        boolean tapped = false;
        boolean picked = false;
        boolean collapsed = false;
        String participants = "";
        NsdServiceInfo published = null;
        long end = System.currentTimeMillis() + 600_000;
        long last = System.nanoTime();
        while (!stop.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            // The looper's clock moves as far as real time did, so the app's clock keeps pace.
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            Intent next = screen == null ? null : shadowOf(screen).getNextStartedActivity();
            // The host's user stays on the party player when the guest's resync opens its auto-sync screen.
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().endsWith("AutoSyncMultiActivity")) {
                System.out.println("host: starts " + next.getComponent().getClassName());
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            if (screen == null) {
                // the party is up already
            } else if (!tapped && screen.getClass().getSimpleName().equals("HomeActivity")) {
                bindServices();
                View create = screen.findViewById(R.id.fabulousLayout);
                System.out.println("host: taps create on Home");
                ((com.misalia.ui.fabulous.FabulousLayout) create).getMainFab().performClick();
                tapped = true;
            } else if (tapped && !picked && screen.getClass().getSimpleName().equals("HomeActivity")) {
                View service = labelled(screen.findViewById(R.id.fabulousLayout), "library");
                if (service != null) {
                    System.out.println("host: picks " + ((android.widget.TextView) service).getText());
                    service.performClick();
                    picked = true;
                }
            }
            if (ask.exists() && screen instanceof com.misalia.android.ui.activity.PartyPlayerActivity) {
                String what = new String(java.nio.file.Files.readAllBytes(ask.toPath())).trim();
                ask.delete();
                System.out.println("host: " + what);
                if (what.equals("play")) {
                    com.misalia.android.ui.activity.HostRoute.playAndQueue(
                            (com.misalia.android.ui.activity.PartyPlayerActivity) screen, "Amber Tide", "Birch Lane");
                } else {
                    screen.findViewById(what.equals("pause") ? R.id.iv_play_btn : R.id.iv_next_btn).performClick();
                }
                last = System.nanoTime();
                // The search that "play" opens is closed again, so the player's dialogs can show.
                collapsed = collapsed && !what.equals("play");
            }
            if (screen instanceof com.misalia.android.ui.activity.PartyPlayerActivity) {
                collapsed = answer(screen, collapsed);
                String count = ((com.misalia.ui.buttonwithimage.ButtonWithImage) screen.findViewById(
                        R.id.bt_participants)).getButtonTextView().getText().toString();
                if (!count.equals(participants)) {
                    System.out.println("host: participants " + (participants = count));
                }
            }
            if (published == null) {
                published = registered();
                if (published != null) {
                    try (PrintWriter w = new PrintWriter(out)) {
                        w.println(published.getServiceName());
                        w.println(published.getServiceType());
                        w.println(published.getPort());
                    }
                    System.out.println("host: registered " + published);
                }
            }
        }
    }

    private static final File OUT = new File("target/party-host.txt");
    private static final File STOP = new File("target/party-host.stop");
    public static final File ASK = new File("target/party-host.ask");
    private static Process host;

    /**
     * Starts the host in a second JVM (another device id), playing a song or not, and returns its
     * NSD service (name, type, port) once its party is up.
     */
    public static List<String> launch(boolean song) throws Exception {
        OUT.delete();
        STOP.delete();
        ASK.delete();
        host = jvm(PartyHost.class, "target/party-host.log", "-Ddevice.id=0a1b2c3d4e5f6071", "-Dhost.song=" + song,
                "-Dhost.out=" + OUT.getAbsolutePath(), "-Dhost.stop=" + STOP.getAbsolutePath(),
                "-Dhost.ask=" + ASK.getAbsolutePath());
        for (int i = 0; i < 300 && !OUT.exists() && host.isAlive(); i++) {
            Thread.sleep(1000);
        }
        if (!OUT.exists()) {
            throw new AssertionError("the host's party is not up (target/party-host.log)");
        }
        Thread.sleep(1000);
        return Files.readAllLines(OUT.toPath());
    }

    /** Runs the Robolectric class main in a JVM of its own with the given settings, its output to log. */
    static Process jvm(Class<?> main, String log, String... settings) throws java.io.IOException {
        List<String> command = new java.util.ArrayList<>(List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Xmx2g",
                "-cp", System.getProperty("java.class.path"),
                "-Drobolectric.usePreinstrumentedJars=false",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Drobolectric.logging=stdout", "--add-opens", "java.base/java.io=ALL-UNNAMED"));
        command.addAll(List.of(settings));
        command.addAll(List.of("org.junit.runner.JUnitCore", main.getName()));
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(log)).start();
    }

    /** Ends the host that launch started. */
    public static void end() throws Exception {
        Files.write(STOP.toPath(), new byte[0]);
        if (host != null && !host.waitFor(60, TimeUnit.SECONDS)) {
            host.destroy();
        }
    }

    /**
     * The host's user on the party player: closes the library search once (back), so the player's
     * dialogs can show, and draws the frames that move its panel; confirms a guest's sync request
     * and closes any other dialog.
     */
    private static boolean answer(Activity player, boolean collapsed) {
        if (!collapsed) {
            player.onBackPressed();
        }
        View root = player.getWindow().getDecorView();
        for (int frame = 0; frame < 4 && root.getWidth() > 0; frame++) {
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.RGB_565)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View confirm = labelled(dialog.getWindow().getDecorView(), "sync now");
            while (confirm != null && !confirm.hasOnClickListeners()) {
                confirm = (View) confirm.getParent();
            }
            System.out.println("host: " + (confirm != null ? "confirms the sync request" : "closes a dialog"));
            if (confirm != null) {
                confirm.performClick();
            } else {
                dialog.cancel();
            }
        }
        return true;
    }

    /**
     * Binds the party's services as a device does: Robolectric hands each bind a null binder, a
     * device the binder of the service it creates; and an unbind calls no onServiceDisconnected on
     * a device (the app calls it itself).
     */
    public static void bindServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        for (Intent intent : new Intent[] {com.misalia.android.service.MusicPlayerService.createIntent(app),
                com.misalia.android.service.ChatPlayerService.createIntent(app)}) {
            android.app.Service service = Robolectric.buildService(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                    .create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), service.onBind(intent));
        }
    }

    /** The visible text view under root whose text holds word, ignoring case; null when none. */
    public static View labelled(View root, String word) {
        if (root instanceof android.widget.TextView
                && ((android.widget.TextView) root).getText().toString().toLowerCase().contains(word)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((android.view.ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static NsdServiceInfo registered() {
        try {
            java.lang.reflect.Field field = ShadowNsdManager.class.getDeclaredField("registeredListeners");
            field.setAccessible(true);
            java.util.Map<?, ?> listeners = (java.util.Map<?, ?>) field.get(null);
            return listeners.isEmpty() ? null : (NsdServiceInfo) listeners.values().iterator().next();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
