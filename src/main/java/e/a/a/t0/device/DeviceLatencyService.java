/*
 * Finds the audio latency recorded for the current phone in a semicolon-separated device table.
 * Rows come from the remote device offset store when it supplies a reader, and otherwise from a
 * bundled classpath file. Only rows whose brand loosely matches the requested brand are kept, in a
 * DeviceOffsetManager cached for that brand. getDeviceOffset reads brand, marketing name, model
 * and OS version from PreferencesStore, and the manager scores the kept rows. The table is
 * reloaded only when the brand changes.
 */
package e.a.a.t0.device;

import com.misalia.shared.model.platform.DeviceInfo;
import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.logging.Logger;

import app.async.Option;
import app.music.loader.TextUtils;
import app.platform.PreferencesStore;
import app.shared.SharedContainerHolder;
import app.storage.DataReader;
import app.storage.remote.DeviceOffsetFileStore;
import app.di.Container;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

public class DeviceLatencyService {
    private static final String LOG_TAG = "DeviceLatencyService";
    // Milliseconds per offset frame
    private static final double FRAME_OFFSET = 23.219953536987305;

    private final PreferencesStore deviceInfoSource;
    /**
     * Cached manager for loadedDevice; both are replaced together in getOffsetManager.
     */
    private DeviceOffsetManager offsetManager;
    private final DataReader localReader;
    private final DeviceOffsetFileStore onlineReaderProvider;

    private String loadedDevice = null;


    public DeviceLatencyService() {
        // Uses the bundled table as the fallback reader and the shared container for the offset
        // store and device info.
        this(new CsvReader(), SharedContainerHolder.sharedContainer());
    }

    /**
     * A reader that cannot open leaves the manager empty, so every lookup then finds no row.
     */
    private DeviceOffsetManager loadOffsets(String brandName) {
        DeviceOffsetManager offsetManager = new DeviceOffsetManager();
        DataReader reader = selectReader();
        if (reader.open()) {
            String line;
            while ((line = reader.readLine()) != null) {
                DeviceOffset offset = parseEntry(line, brandName);
                if (offset != null) {
                    offsetManager.addOffset(offset);
                }
            }
        }
        return offsetManager;
    }

    private DataReader selectReader() {
        DataReader onlineReader = onlineReaderProvider.openReader();
        if (onlineReader == null) {
            Logger.verbose(LOG_TAG, "Online reader is null, using local one.");
            return localReader;
        } else {
            Logger.verbose(LOG_TAG, "Using online reader.");
            return onlineReader;
        }
    }

    private synchronized DeviceOffsetManager getOffsetManager(String brandName) {
        // Only a change of brand triggers a reload; the synchronized method keeps two callers from
        // loading at the same time.
        if (offsetManager == null || loadedDevice == null || !loadedDevice.equals(brandName)) {
            Logger.verbose(LOG_TAG, "Loading offsetManager for " + brandName);
            offsetManager = loadOffsets(brandName);
            loadedDevice = brandName;
        }
        return offsetManager;
    }

    /**
     * Columns are brand, marketing name, model and offset in frames, then optional offset in ms,
     * OS version, source, date and auto-sync flag. A line needs at least four columns; number
     * parse errors are logged and give null. All text columns are lowercased.
     */
    private DeviceOffset parseEntry(String line, String brandName) {
        try {
            String[] tokens = line.split(";");
            if (tokens.length >= 4) {
                String csvBrandName = tokens[0].trim().toLowerCase();
                String csvMarketingName = tokens[1].trim().toLowerCase();
                String csvModelName = tokens[2].trim().toLowerCase();
                String offsetFrameString = tokens[3].trim();
                Option<Double> offsetFrame = Option.none();
                if (!StringUtils.isEmpty(offsetFrameString)) {
                    double offsetFrameDbl = Double.valueOf(offsetFrameString);
                    // This is the same frame conversion as for speakers, so 3 frames gives about
                    // 69.66 ms.
                    offsetFrame = Option.some(offsetFrameDbl * FRAME_OFFSET);
                }

                Option<Double> offset = Option.none();
                if (tokens.length >= 5) {
                    String offsetString = tokens[4].trim();
                    if (!StringUtils.isEmpty(offsetString)) {
                        offset = Option.some(Double.valueOf(offsetString));
                    }
                }

                Option<String> osVersion = Option.none();
                if (tokens.length >= 6) {
                    // A blank OS column still yields some of an empty string. Scoring then still
                    // requires a brand match but adds no version points.
                    osVersion = Option.some(tokens[5].trim().toLowerCase());
                }

                String source = null;
                if (tokens.length >= 7) {
                    source = tokens[6].trim().toLowerCase();
                }

                String date = null;
                if (tokens.length >= 8) {
                    date = tokens[7].trim().toLowerCase();
                }

                boolean supportsAutoSync = true;
                if (tokens.length >= 9) {
                    // Boolean.valueOf accepts true in any case and reads everything else as false;
                    // with no ninth column, auto sync stays allowed.
                    supportsAutoSync = Boolean.valueOf(tokens[8].trim());
                }

                // There is no blank-column wildcard here; only the loose brand comparison decides
                // whether the row is kept.
                if (TextUtils.looselyMatches(brandName, csvBrandName)) {
                    return new DeviceOffset(
                            csvBrandName,
                            csvMarketingName,
                            csvModelName,
                            offsetFrame,
                            offset,
                            osVersion,
                            source,
                            date,
                            supportsAutoSync);
                }
            }
        } catch (Exception ex) {
            Logger.error(LOG_TAG, "Entry line parsing failed", ex);
        }
        return null;
    }

    public Option<DeviceOffset> getDeviceOffset() {
        DeviceInfo deviceInfo = deviceInfoSource.getDeviceInfo();
        // Device info is read on every call, so a changed brand in PreferencesStore leads to a
        // reload.
        Option<DeviceOffset> offset = lookupOffset(deviceInfo.brandName(), deviceInfo.marketingName(), deviceInfo.modelName(), deviceInfo.osVersion());
        offset.forEach(observer -> Logger.debug(LOG_TAG, "Returning device frameOffset of " + observer.getOffset()));
        return offset;
    }

    /**
     * Package-private entry point that takes the device fields directly; getDeviceOffset calls it.
     */
    Option<DeviceOffset> lookupOffset(String brandName, String marketingName, String modelName, String osVersion) {
        Logger.verbose(LOG_TAG, String.format(Locale.US, "Request offsetInMsForDevice for %s, %s, %s, %s", brandName, marketingName, modelName, osVersion));
        Option<DeviceOffset> offset = getOffsetManager(brandName).lookupAndCache(brandName, marketingName, modelName, osVersion);
        Logger.debug(LOG_TAG, String.format(Locale.US, "Response offsetInMsForDevice for %s, %s, %s, %s with %s", brandName, marketingName, modelName, osVersion, offset));
        return offset;
    }

    public DeviceLatencyService(DataReader localReader, Container container) {
        this.localReader = localReader;
        this.onlineReaderProvider = container.getInstance(DeviceOffsetFileStore.class);
        this.deviceInfoSource = container.getInstance(PreferencesStore.class);
    }

    /**
     * Same self-closing reader as in the speaker service, reading devices_latency.csv; a read
     * error ends the table early.
     */
    private static class CsvReader implements DataReader {
        static final String fileName = "devices_latency.csv";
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
}
