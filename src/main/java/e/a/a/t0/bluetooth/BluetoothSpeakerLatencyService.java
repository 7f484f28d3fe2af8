/*
 * Answers latency questions about Bluetooth speakers for the current phone from a
 * semicolon-separated table. The table comes from the remote offset file store when it hands out a
 * reader, and otherwise from a bundled classpath resource. Each line is parsed into a
 * BluetoothSpeakerOffset, and rows for other speakers are dropped while loading. The resulting
 * BluetoothOffsetManager is cached for the last requested speaker name and rebuilt when a
 * different name is asked for. User-set offsets go through BluetoothOffsetStore and are never
 * mixed with table values.
 */
package e.a.a.t0.bluetooth;

import com.misalia.shared.model.platform.DeviceInfo;

import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.logging.Logger;

import app.async.Option;
import app.music.loader.TextUtils;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.shared.SharedContainerHolder;
import app.storage.DataReader;
import app.storage.remote.BtOffsetFileStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

public class BluetoothSpeakerLatencyService {
    private static final String LOG_TAG = "BluetoothSpeakerLatencyService";

    // Milliseconds per offset frame
    private static final double FRAME_OFFSET = 23.219953536987305;

    /**
     * Cached manager, valid only while loadedSpeaker equals the requested name; both are written
     * together inside the synchronized getOffsetManager.
     */
    private BluetoothOffsetManager offsetManager;
    private final BluetoothOffsetStore offsetStore;

    /**
     * Reads the bundled table line by line; the reader closes itself and drops its stream once a
     * line comes back null.
     */
    private static class CsvReader implements DataReader {
        static final String fileName = "bluetooth_latency.csv";
        private BufferedReader reader;

        private void closeReader() {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException caught) {
                    Logger.error(LOG_TAG,
                            String.format("Got an exception when trying to close `%s`.", fileName),
                            caught);
                } finally {
                    reader = null;
                }
            }
        }

        @Override
        public boolean open() {
            // Closing first means a second open starts again at the top of the resource instead of
            // leaving the earlier stream open.
            closeReader();
            URL resource = CsvReader.class.getClassLoader().getResource(fileName);
            if (resource == null) {
                return false;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(resource.openStream()));
                return true;
            } catch (IOException caught) {
                Logger.error(LOG_TAG,
                        String.format("Unable to open the bluetooth csv file `%s`.", fileName),
                        caught);
            }
            return false;
        }

        @Override
        public String readLine() {
            if (reader == null) return null;
            String line = null;
            try {
                line = reader.readLine();
            } catch (IOException caught) {
                Logger.error(LOG_TAG,
                        String.format("Got an exception when trying to read line `%s`.", fileName),
                        caught);
            }
            if (line == null) {
                closeReader();
            }
            return line;
        }
    }

    private final String deviceName;
    private final DataReader localReader;
    private final Platform platform;
    private final BtOffsetFileStore readerProvider;
    private String loadedSpeaker = null;

    public BluetoothSpeakerLatencyService(DeviceInfo deviceInfo) {
        // The phone is identified by its marketing name, which the manager compares against the
        // phone-model column.
        this(new CsvReader(), deviceInfo.marketingName());
    }

    private DataReader selectReader() {
        DataReader onlineReader = readerProvider.openReader();
        if (onlineReader == null) {
            Logger.verbose(LOG_TAG, "Online reader is null, using local one.");
            return localReader;
        } else {
            Logger.verbose(LOG_TAG, "Using online reader.");
            return onlineReader;
        }
    }

    /**
     * If open fails the manager stays empty, so offsetForSpeaker yields none and supportsAutoSync
     * yields true.
     */
    private BluetoothOffsetManager loadOffsets(String speakerName) {
        BluetoothOffsetManager offsetManager = new BluetoothOffsetManager(platform, this.deviceName);
        DataReader reader = selectReader();
        if (reader.open()) {
            String line;
            while ((line = reader.readLine()) != null) {
                BluetoothSpeakerOffset offset = parseEntry(line, speakerName);
                if (offset != null) {
                    offsetManager.addOffset(offset);
                }
            }
        }
        return offsetManager;
    }

    private synchronized BluetoothOffsetManager getOffsetManager(String speakerName) {
        // Alternating between two speakers rereads and reparses the whole table on every switch,
        // since only one speaker's rows are kept.
        if (offsetManager == null || loadedSpeaker == null || !loadedSpeaker.equals(speakerName)) {
            Logger.verbose(LOG_TAG, "Loading offsetManager for " + speakerName);
            offsetManager = loadOffsets(speakerName);
            loadedSpeaker = speakerName;
        }
        return offsetManager;
    }

    /**
     * Columns are speaker name, protocol, phone model, platform, supported flag and offset in
     * frames, then an optional offset in milliseconds and an optional auto-sync flag. Lines with
     * fewer than six columns give null, and so does a number that fails to parse, which is also
     * logged.
     */
    private BluetoothSpeakerOffset parseEntry(String line, String speakerName) {
        try {
            // String.split drops trailing empty fields, so a line such as a;b;c;d;true; yields
            // five tokens and is skipped.
            String[] tokens = line.split(";");
            if (tokens.length >= 6) {
                String bluetoothSpeakerName = tokens[0].trim().toLowerCase();
                String protocol = tokens[1].trim().toLowerCase();
                String phoneModel = tokens[2].trim().toLowerCase();
                String platformName = tokens[3].trim().toLowerCase();
                // Only the text true, in any case, counts as supported; anything else, such as yes
                // or 1, is false.
                boolean supported = tokens[4].trim().toLowerCase().equals("true");
                String offsetFrameString = tokens[5].trim();
                Option<Double> oldOffset = Option.none();
                // Unless StringUtils.d holds for the column, the frame count is turned into milliseconds
                // here.
                if (!StringUtils.isEmpty(offsetFrameString)) {
                    double offsetFrame = Double.valueOf(offsetFrameString);
                    // For example, a frame column of 2 becomes 2 × 23.2199… ≈ 46.44 ms.
                    oldOffset = Option.some(offsetFrame * FRAME_OFFSET);
                }

                Option<Double> offset = Option.none();
                if (tokens.length >= 7) {
                    String offsetString = tokens[6].trim();
                    if (!StringUtils.isEmpty(offsetString)) {
                        offset = Option.some(Double.valueOf(offsetString));
                    }
                }

                // A missing eighth column leaves auto sync allowed.
                boolean supportsAutoSync = true;
                if (tokens.length >= 8) {
                    supportsAutoSync = tokens[7].trim().toLowerCase().equals("true");
                }

                // A blank speaker column keeps the row for every speaker; such rows are the ones
                // the manager's unsupported-phone check looks at.
                if (bluetoothSpeakerName.isEmpty() ||
                        TextUtils.looselyMatches(speakerName, bluetoothSpeakerName)) {
                    // Unrecognised platform names leave null, which the manager's partial match
                    // treats as fitting any platform.
                    Platform platformType = null;
                    if (!platformName.isEmpty()) {
                        if (platformName.equalsIgnoreCase(Platform.ANDROID.getDisplayName())) {
                            platformType = Platform.ANDROID;
                        } else if (platformName.equalsIgnoreCase(Platform.IOS.getDisplayName())) {
                            platformType = Platform.IOS;
                        }
                    }
                    return new BluetoothSpeakerOffset(
                            bluetoothSpeakerName,
                            protocol,
                            phoneModel,
                            platformType,
                            supported,
                            oldOffset,
                            offset,
                            supportsAutoSync);
                }
            }
        } catch (Exception ex) {
            Logger.error(LOG_TAG, "Entry line parsing failed", ex);
        }
        return null;
    }

    public Option<BluetoothSpeakerOffset> offsetForSpeaker(String speakerName) {
        Logger.verbose(LOG_TAG, "Request offsetForBluetoothSpeaker for " + speakerName);
        // getOffsetManager rebuilds the manager first if speakerName differs from the last one
        // loaded.
        Option<BluetoothSpeakerOffset> offset = getOffsetManager(speakerName).findSupportedOffset(speakerName);
        Logger.debug(LOG_TAG, String.format(Locale.US, "Response offsetForBluetoothSpeaker for %s with %s", speakerName, offset));
        return offset;
    }

    public boolean supportsAutoSync(String speakerName) {
        boolean autoSync = getOffsetManager(speakerName).supportsAutoSync(speakerName);
        Logger.debug(LOG_TAG, String.format(Locale.US, "Response speakerSupportsAutoSync for %s with %b", speakerName, autoSync));
        return autoSync;
    }

    public boolean saveOffset(int offset, String currentSpeakerName) {
        // The store takes the speaker name first and the value second.
        return offsetStore.saveOffset(currentSpeakerName, offset);
    }

    public Option<Integer> getSavedOffset(String currentSpeakerName) {
        return offsetStore.loadOffset(currentSpeakerName);
    }

    BluetoothSpeakerLatencyService(DataReader localReader, String deviceName) {
        this.localReader = localReader;
        this.deviceName = deviceName;
        // Platform, online store and data store are fetched from the shared container at
        // construction, so the container must already be set up.
        this.platform = SharedContainerHolder.sharedContainer().getInstance(PreferencesStore.class).getPlatform();
        this.readerProvider = SharedContainerHolder.sharedContainer().getInstance(BtOffsetFileStore.class);
        this.offsetStore = new BluetoothOffsetStore(SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.storage.DataStore.class));
    }
}
