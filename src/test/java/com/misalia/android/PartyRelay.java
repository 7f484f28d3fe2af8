package com.misalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.host.HostController;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the backend's relay party servers, which an online party's host and guests sync
 * through: the app's own party server (app.host.HostController; PutPartyOperation makes it the
 * party's surrogate, ZalreTorSyncOperation serves social sync) with no party of its own, in a JVM of
 * its own. It registers its address in the backend's config as `partyRelay` (the stand-in's
 * cloud/parties.js names it in each party's endpoints) and withdraws it when -Dhost.stop exists.
 * Run by the guest's tests as a child process; not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyRelay {

    private static final File STOP = new File("target/party-relay.stop");
    private static Process relay;

    @Test
    public void relay() throws Exception {
        AppHost.startProviders();
        AppHost.announceNetwork();
        // The bootstraps that fill the shared container, as the launch screen runs them.
        AmpApplication.getBootstrapper().initialize();
        // No party of its own, so no UDP time server: a party's guests sync their clocks with its host.
        HostController server = new HostController(app.shared.SharedContainerHolder.sharedContainer(), new app.host.HostConfig() {
            @Override public boolean isEnabled() { return false; }
            @Override public int getMinLimit() { return 200; }
            @Override public int getMaxLimit() { return 300; }
        });
        server.start();
        register("http://127.0.0.1:" + server.getPort());
        System.out.println("relay: serves on port " + server.getPort());
        File stop = new File(System.getProperty("host.stop", STOP.getPath()));
        for (long end = System.currentTimeMillis() + 900_000; !stop.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        register("");
        server.stop();
    }

    /** Sets the backend's `partyRelay` (master key, as the backend's own servers would). */
    private static void register(String address) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(
                AmpApplication.getEnvironment().parseBaseURL() + "/config").openConnection();
        http.setRequestMethod("PUT");
        http.setRequestProperty("X-Parse-Application-Id", AmpApplication.getEnvironment().parseApplicationId());
        http.setRequestProperty("X-Parse-Master-Key", "amp-local-master");
        http.setRequestProperty("Content-Type", "application/json");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(new JSONObject().put("params", new JSONObject().put("partyRelay", address))
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) {
            throw new AssertionError("the backend refused the relay: " + http.getResponseCode());
        }
    }

    /** Starts the relay in a JVM of its own and waits until it has registered. */
    public static void launch() throws Exception {
        STOP.delete();
        File log = new File("target/party-relay.log");
        log.delete();
        relay = PartyHost.jvm(PartyRelay.class, log.getPath(), "-Ddevice.id=0f0e0d0c0b0a0908",
                "-Dhost.stop=" + STOP.getAbsolutePath());
        for (int i = 0; i < 300 && relay.isAlive()
                && !(log.exists() && new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("relay: serves")); i++) {
            Thread.sleep(1000);
        }
        if (!relay.isAlive()) {
            throw new AssertionError("the relay did not start (target/party-relay.log)");
        }
    }

    /** Ends the relay that launch started; it withdraws its address first. */
    public static void end() throws Exception {
        java.nio.file.Files.write(STOP.toPath(), new byte[0]);
        if (relay != null && !relay.waitFor(60, TimeUnit.SECONDS)) {
            relay.destroy();
        }
    }
}
