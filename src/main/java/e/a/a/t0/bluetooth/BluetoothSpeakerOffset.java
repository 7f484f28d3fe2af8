/*
 * Immutable value for one row of the speaker latency table. It records which speaker, phone model
 * and platform the row applies to, whether offsets are supported, an offset converted from frames,
 * an offset in milliseconds, and whether auto sync is allowed. Empty strings are stored as null,
 * so the manager's null checks treat a blank column as applying to anything. equals, hashCode and
 * toString cover the same eight fields.
 */
package e.a.a.t0.bluetooth;

import app.async.Option;
import app.platform.Platform;

import java.util.Objects;

public class BluetoothSpeakerOffset {
    private final String speakerName;
    private final String protocol;
    private final String phoneModel;
    private final Platform platform;
    private final boolean supported;
    /**
     * Holds milliseconds converted from the frame column, while offset holds the milliseconds
     * column. Both must be non-null Options, since equals and hashCode call methods on them.
     */
    private final Option<Double> offsetOld;
    private final Option<Double> offset;
    private final boolean supportsAutoSync;

    BluetoothSpeakerOffset(String speakerName,
                           String protocol,
                           String phoneModel,
                           Platform platform,
                           boolean supported,
                           Option<Double> offsetOld,
                           Option<Double> offset,
                           boolean supportsAutoSync) {
        // Without this, a blank speaker column parsed as an empty string would never be recognised
        // as a generic row by the manager's getSpeakerName() == null checks.
        this.speakerName = nullIfEmpty(speakerName);
        this.protocol = nullIfEmpty(protocol);
        this.phoneModel = nullIfEmpty(phoneModel);
        this.platform = platform;
        this.supported = supported;
        this.offsetOld = offsetOld;
        this.offset = offset;

        this.supportsAutoSync = supportsAutoSync;
    }

    private String nullIfEmpty(String string) {
        return (string == null || string.isEmpty()) ? null : string;
    }

    public Option<Double> getOffset() {
        return offset;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BluetoothSpeakerOffset)) return false;

        BluetoothSpeakerOffset offset1 = (BluetoothSpeakerOffset) o;

        if (supported != offset1.supported) return false;
        if (!Objects.equals(speakerName, offset1.speakerName)) return false;
        if (!Objects.equals(protocol, offset1.protocol)) return false;
        if (!Objects.equals(phoneModel, offset1.phoneModel)) return false;
        // Platform values are compared with ==, the same way the manager compares them.
        if (platform != offset1.platform) return false;
        if (!offsetOld.equals(offset1.offsetOld)) return false;
        if (supportsAutoSync != offset1.supportsAutoSync) return false;
        return offset.equals(offset1.offset);
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isSupportsAutoSync() {
        return supportsAutoSync;
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(speakerName);
        result = 31 * result + Objects.hashCode(protocol);
        result = 31 * result + Objects.hashCode(phoneModel);
        result = 31 * result + Objects.hashCode(platform);
        // Each field is folded in with the usual multiply-by-31 step over the same fields equals
        // compares, so equal rows get equal hashes.
        result = 31 * result + (supported ? 1 : 0);
        result = 31 * result + offsetOld.hashCode();
        result = 31 * result + offset.hashCode();
        result = 31 * result + (supportsAutoSync ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The ms suffix is appended after each Option's own text rather than inside it.
        return "BluetoothSpeakerOffset{" +
                "speakerName='" + speakerName + '\'' +
                ", protocol='" + protocol + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", platform=" + platform +
                ", supported=" + supported +
                ", offsetOld=" + offsetOld +
                "ms" +
                ", offset=" + offset +
                "ms" +
                ", supportsAutoSync=" + supportsAutoSync +
                '}';
    }
}
