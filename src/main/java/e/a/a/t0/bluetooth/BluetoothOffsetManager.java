/*
 * Holds the parsed speaker-latency rows for one phone and picks the row that best fits a speaker
 * name. BluetoothSpeakerLatencyService fills it through addOffset, then calls findSupportedOffset
 * or supportsAutoSync. Both run the same search: first with case-insensitive name equality, then
 * with loose name matching. Within each pass, rows that fit both phone and platform are tried
 * before partial rows, and partial rows before generic ones. The first hit in list order wins, so
 * the row order of the source table matters.
 */
package e.a.a.t0.bluetooth;

import app.async.Option;
import app.music.loader.TextUtils;
import app.platform.Platform;

import java.util.ArrayList;
import java.util.List;

class BluetoothOffsetManager {
    /**
     * Rows in file order. When BluetoothSpeakerLatencyService fills the list, only rows whose
     * speaker column was blank or loosely matched the loaded speaker arrive here, so a null
     * speaker name marks a row that applies to every speaker.
     */
    private final List<BluetoothSpeakerOffset> offsets = new ArrayList<>();
    private final Platform platform;
    private final String deviceName;

    BluetoothOffsetManager(Platform platform, String deviceName) {
        this.platform = platform;
        this.deviceName = deviceName;
    }

    /**
     * With exactMatch, the row's model must loosely match phoneModel and its platform must be the
     * same value by ==. Otherwise a row qualifies when it leaves platform null but matches the
     * model, or leaves model null but matches the platform.
     */
    private Option<BluetoothSpeakerOffset> findOffset(String bluetoothSpeakerName,
                                                      String phoneModel,
                                                      Platform platform,
                                                      boolean exactMatch,
                                                      boolean looselyMatches) {
        for (BluetoothSpeakerOffset offset : offsets) {
            String offsetSpeakerName = offset.getSpeakerName();
            boolean nameMatches = looselyMatches ?
                    TextUtils.looselyMatches(bluetoothSpeakerName, offsetSpeakerName) :
                    TextUtils.equalsIgnoreCaseOrBothNull(
                            bluetoothSpeakerName, offsetSpeakerName);
            if (nameMatches) {
                if (exactMatch) {
                    if (TextUtils.looselyMatches(offset.getPhoneModel(), phoneModel) &&
                            offset.getPlatform() == platform) {
                        return Option.some(offset);
                    }
                } else if ((offset.getPlatform() == null &&
                            TextUtils.looselyMatches(offset.getPhoneModel(), phoneModel))
                        || (offset.getPhoneModel() == null && offset.getPlatform() == platform)) {
                    return Option.some(offset);
                }
            }
        }
        return Option.none();
    }

    private Option<BluetoothSpeakerOffset> findOffsetForPlatform(String phoneModel,
                                                                 Platform platform,
                                                                 String bluetoothSpeakerName) {
        if (offsets.isEmpty()) return Option.none();

        // Strict name comparison runs first, so a row naming this speaker exactly beats one that
        // only loosely matches, even if the loose row fits the phone better.
        Option<BluetoothSpeakerOffset> offset = lookupOffset(phoneModel,
                platform,
                bluetoothSpeakerName,
                false);
        if (offset.isPresent()) {
            return offset;
        }

        return lookupOffset(phoneModel,
                platform,
                bluetoothSpeakerName,
                true);
    }

    private Option<BluetoothSpeakerOffset> lookupOffset(String phoneModel, Platform platform, String bluetoothSpeakerName, boolean looselyMatches) {
        Option<BluetoothSpeakerOffset> offset;
        offset = findOffset(bluetoothSpeakerName, phoneModel, platform, true, looselyMatches);
        if (offset.isPresent()) return offset;
        offset = findOffset(bluetoothSpeakerName, phoneModel, platform, false, looselyMatches);
        if (offset.isPresent()) return offset;
        // Passing null model and platform makes the exact branch accept only rows with a null
        // platform whose model loosely matches null, which are the catch-all rows for this
        // speaker.
        return findOffset(bluetoothSpeakerName, null, null, true, looselyMatches);
    }

    /**
     * A row with no speaker name, whose phone model equals deviceName (compared ignoring case)
     * and which is marked unsupported, disables offsets for every speaker.
     */
    private boolean hasUnsupportedPhoneEntry() {
        for (BluetoothSpeakerOffset offset : offsets) {
            if (offset.getSpeakerName() == null &&
                    offset.getPhoneModel() != null &&
                    offset.getPhoneModel().equalsIgnoreCase(this.deviceName) &&
                    !offset.isSupported()) {
                return true;
            }
        }
        return false;
    }

    synchronized void addOffset(BluetoothSpeakerOffset offset) {
        this.offsets.add(offset);
    }

    Option<BluetoothSpeakerOffset> findSupportedOffset(String bluetoothSpeakerName) {
        if (hasUnsupportedPhoneEntry()) {
            return Option.none();
        }

        // The filter looks only at the first row found, so an unsupported first hit gives none
        // even when a later row would be supported.
        return findOffsetForPlatform(this.deviceName, this.platform, bluetoothSpeakerName)
                .filter(new Option.Predicate<BluetoothSpeakerOffset>() {
                    @Override
                    public boolean apply(BluetoothSpeakerOffset offset) {
                        return offset.isSupported();
                    }
                });
    }

    boolean supportsAutoSync(String bluetoothSpeakerName) {
        // The loop iterates the Option, so when no row is found its body never runs and the
        // speaker counts as supporting auto sync.
        for (BluetoothSpeakerOffset offset : findOffsetForPlatform(this.deviceName, this.platform, bluetoothSpeakerName)) {
            if (!offset.isSupportsAutoSync()) {
                return false;
            }
        }

        return true;
    }
}
