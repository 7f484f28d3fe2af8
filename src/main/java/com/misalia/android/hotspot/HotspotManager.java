/*
 * Starts, reports and stops a hotspot whose SSID follows a fixed "PartyHub-" plus four digits
 * pattern, and restores the device's earlier Wi-Fi and access point state afterwards. Blocking
 * work runs through runWork, which turns it into a Future and logs and wraps failures. Starting
 * snapshots the Wi-Fi state once, asks WifiApHelper for the access point, then polls every 20 ms
 * until the system reports the chosen SSID or 20 s pass. Stopping turns the access point off,
 * waits the same way until no matching hotspot is seen, then restores the snapshot.
 */
package com.misalia.android.hotspot;

import android.annotation.SuppressLint;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.TaskConverter;
import com.dralanor.scratch.logging.Logger;
import app.music.loader.TextUtils;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;

import java.lang.reflect.InvocationTargetException;
import java.util.Random;

import javax.inject.Inject;

public class HotspotManager implements HotspotController {

    /**
     * A polled step for waitForTask: isComplete is checked every 20 ms, perform runs once it
     * returns true, and onTimeout runs if the time limit passes first; the default onTimeout does
     * nothing.
     */
    private abstract class HotspotTask {
        abstract void perform();

        abstract boolean isComplete();

        void onTimeout(){

        }
    }

    @Inject
    WifiManager wifiManager;

    private final WifiApHelper wifiApHelper;

    /**
     * Snapshot taken by saveWifiState and used by restoreWifi; empty means nothing to restore, and
     * a present value stops later calls from overwriting it.
     */
    private Option<WifiConfiguration> savedConfigs = Option.none();
    private Option<Integer> savedNetworkIds = Option.none();
    private boolean wifiWasEnabled = false;

    public HotspotManager() {
        AmpApplication.getAppComponent().inject(this);

        wifiApHelper = new WifiApHelper(wifiManager);
    }

    /**
     * Builds "PartyHub-", a zero-padded random suffix, a space and the trimmed party name after
     * stripSurrogatePairs, cut to 32 UTF-8 bytes. With suffixSize 4 the format is "%04d" and there
     * are 10000 suffix types, so nextInt draws 0 to 9998 and 42 becomes "0042". Prefix, suffix and
     * space take 14 bytes, so truncation only shortens the name and the result still matches the
     * pattern currentHotspot checks.
     */
    @SuppressLint("DefaultLocale")
    private String buildSsid(final String partyName) {
        final int suffixSize = 4;
        final String suffixFormat = "%0" + String.valueOf(suffixSize) + "d";
        final int maxSuffixTypes = Double.valueOf(Math.pow(10, suffixSize)).intValue();
        final int suffixRandom = new Random().nextInt(maxSuffixTypes - 1);

        String hotspotSuffix = String.format(suffixFormat, suffixRandom);
        return TextUtils.truncateUtf8("PartyHub-" + hotspotSuffix + " " + TextUtils.stripSurrogatePairs(partyName).trim(),
                32);
    }

    private final static int HOTSPOT_TIMEOUT_MS = 20000;

    private void startHotspotInternal(final String partyName, FutureImpl<HotspotInfo> callback)
            throws IllegalAccessException, InterruptedException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {

        // Runs before any change, so restoreWifi brings back the state from before the first
        // start.
        saveWifiState();

        final String SSID = buildSsid(partyName);

        if (wifiApHelper.createHotspot(SSID, "HOTSPOT_PASSWORD_PLACEHOLDER")) {
            HotspotInfo hotspotInfo = new HotspotInfo(SSID, "HOTSPOT_PASSWORD_PLACEHOLDER");

            long timeStarted = System.currentTimeMillis();

            // A true result from createHotspot is not taken as enough; the worker thread blocks
            // until the reported SSID equals the one just built.
            while (System.currentTimeMillis() - timeStarted < HOTSPOT_TIMEOUT_MS) {
                Option<String> currentSsid = wifiApHelper.getApSsid();
                if (currentSsid.isPresent() && currentSsid.get().equals(SSID)) {
                    callback.succeed(hotspotInfo);
                    return;
                }

                Thread.sleep(20);

            }

            // Restore on failure
            restoreWifi();

            callback.fail(new HotspotException("Timed out while trying to start hotspot after "
                            + HOTSPOT_TIMEOUT_MS + " ms.")
            );
            return;
        }

        // Reached when setWifiApEnabled returns false.
        callback.fail(new HotspotException(
                "Unable to activate the hotspot (refused by system)")
        );
    }

    private Future<Unit> waitForTask(final HotspotTask toRun, final int timeoutMs, final String errorMsg) {
        return runWork(future -> {
            long timeStarted = System.currentTimeMillis();

            while (System.currentTimeMillis() - timeStarted < timeoutMs) {
                if (toRun.isComplete()) {
                    // perform runs on the worker thread only after the condition holds, so
                    // stopHotspot restores Wi-Fi only once the hotspot is gone.
                    toRun.perform();
                    future.succeed(Unit.INSTANCE);
                    return;
                }
                Thread.sleep(20);
            }
            toRun.onTimeout();
            future.fail(new HotspotException(errorMsg + ", timeout: " + timeoutMs));
        });
    }

    private Future<Unit> waitForTask(final HotspotTask toRun, final String errorMessage) {
        return waitForTask(toRun, HOTSPOT_TIMEOUT_MS, errorMessage);
    }

    private void restoreWifi() {
        // Iterating an Option runs the body at most once. The access point is enabled with the
        // saved configuration and then disabled with an empty one, so it ends off; a failure is
        // logged and does not stop the Wi-Fi restore. The snapshot is cleared either way, so the
        // next start takes a new one.
        for (WifiConfiguration wifiConfiguration : savedConfigs) {
            try {
                wifiApHelper.setApEnabled(wifiConfiguration, true);
                wifiApHelper.setApEnabled(new WifiConfiguration(), false);
            } catch (Exception e) {
                Logger.error("HotspotManager", "Could not restore the original hotspot configuration", e);
            }
            savedConfigs = Option.none();
        }

        // Wi-Fi returns to its saved on or off state; the saved network is reconnected and cleared
        // only when it was on.
        wifiManager.setWifiEnabled(wifiWasEnabled);

        if (wifiWasEnabled) {
            for (final int networkId : savedNetworkIds) {
                wifiManager.enableNetwork(networkId, true);
                savedNetworkIds = Option.none();
            }
        }
    }

    private void saveWifiState() {
        if (savedConfigs.isPresent()) {
            return;
        }

        try {
            savedConfigs = Option.some(wifiApHelper.getApConfig());
            wifiWasEnabled = wifiManager.isWifiEnabled();

            if (wifiWasEnabled) {
                // Recorded only when Wi-Fi was on, since getConnectedNetworkId gives none when no
                // network is connected.
                savedNetworkIds = wifiApHelper.getConnectedNetworkId();
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed, so starting goes on with a partial or missing
            // snapshot.
            ex.printStackTrace();
        }
    }

    private <T> Future<T> runWork(TaskConverter.Work<T> work) {
        return TaskConverter.fromWorkWithMapper(
                work,
                throwable -> {
                    Logger.error("HotspotManager", "Couldn't finish hotspot operation", throwable);
                    // Each throwable from the work is logged and wrapped, including the reflective
                    // exceptions startHotspotInternal declares.
                    return new HotspotException(throwable);
                }
        );
    }

    @Override
    public Future<Unit> stopHotspot() {
        if (!currentHotspot().isPresent()) {
            // No hotspot is running
            return Future.succeeded(Unit.INSTANCE);
        }

        try {
            // Only the request to turn off is made here; the wait below confirms it.
            wifiApHelper.disableAp();
        } catch (Exception e) {
            // Reflection failures come back as a failed Future carrying the raw exception, not a
            // HotspotException.
            return Future.failed(e);
        }

        return waitForTask(
                new HotspotTask() {
                    @Override
                    void perform() {
                        restoreWifi();
                    }

                    @Override
                    boolean isComplete() {
                        return currentHotspot().isEmpty();
                    }
                },
                "Timed out while trying to stop hotspot"
        );
    }

    @Override
    public Option<HotspotInfo> currentHotspot() {
        try {
            final Option<String> ssidOption = wifiApHelper.getApSsid();

            if (ssidOption.isPresent()) {
                String currentSsid = ssidOption.get();

                // Only SSIDs in the buildSsid form count: "PartyHub-0042 My Party" matches, while
                // a hotspot named any other way gives none.
                if (currentSsid.matches("^PartyHub-[0-9]{4} .*")) {
                    return Option.some(new HotspotInfo(currentSsid, "HOTSPOT_PASSWORD_PLACEHOLDER"));
                }
            }
        } catch (Exception e) {
            // Any reflection failure is logged and treated as no hotspot.
            Logger.error("HotspotManager", "Could not get the hosted hotspot", e);
        }

        return Option.none();
    }

    @Override
    public Future<HotspotInfo> startHotspot(String userName) {
        Option<HotspotInfo> currentHotspot = currentHotspot();
        // An existing matching hotspot is returned as is, so userName is ignored and no new SSID
        // is built.
        if (currentHotspot.isPresent()) {
            return Future.succeeded(currentHotspot.get());
        }

        return runWork(future -> startHotspotInternal(userName, future));
    }

}
