/*
 * Immutable value for one row of the device latency table. It holds brand, marketing name and
 * model, an offset converted from frames, an offset in milliseconds, an optional OS version, the
 * row's source and date text, and the auto-sync flag. Strings are kept as given, so blank columns
 * stay empty strings rather than null. DeviceOffsetManager scores rows by the name and version
 * fields and reports the chosen one to analytics.
 */
package e.a.a.t0.device;

import app.async.Option;

import java.util.Objects;

public class DeviceOffset {
    private final String brandName;
    private final String marketingName;
    private final String modelName;
    /**
     * Holds milliseconds converted from the frame column; it has no getter and appears only in
     * equals, hashCode and toString.
     */
    private final Option<Double> offsetOld;
    private final Option<Double> offset;
    /**
     * This is some even when the column is blank, and none only when the line had fewer than six
     * columns.
     */
    private final Option<String> osVersion;
    private final String source;
    private final String date;
    private final boolean supportsAutoSync;

    DeviceOffset(String brandName,
                 String marketingName,
                 String modelName,
                 Option<Double> offsetOld,
                 Option<Double> offset,
                 Option<String> osVersion,
                 String source,
                 String date,
                 boolean supportsAutoSync) {
        this.brandName = brandName;
        this.marketingName = marketingName;
        this.modelName = modelName;
        this.offsetOld = offsetOld;
        this.offset = offset;
        this.osVersion = osVersion;
        this.date = date;
        this.source = source;
        this.supportsAutoSync = supportsAutoSync;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDate() {
        return date;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public String getModelName() {
        return modelName;
    }

    public Option<Double> getOffset()  {
        return offset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // DeviceOffset.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceOffset that = (DeviceOffset) o;
        // Objects.equals tolerates null in every field, including the Options and strings, and
        // boxes the boolean.
        return !(!Objects.equals(brandName, that.brandName) ||
                !Objects.equals(marketingName, that.marketingName) ||
                !Objects.equals(modelName, that.modelName) ||
                !Objects.equals(offsetOld, that.offsetOld) ||
                !Objects.equals(offset, that.offset) ||
                !Objects.equals(osVersion, that.osVersion) ||
                !Objects.equals(source, that.source) ||
                !Objects.equals(date, that.date) ||
                !Objects.equals(supportsAutoSync, that.supportsAutoSync));
    }

    public Option<String> getOsVersion() {
        return osVersion;
    }

    public String getSource() {
        return source;
    }

    public boolean isSupportsAutoSync() {
        return supportsAutoSync;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, keeping the two consistent.
        return Objects.hash(brandName, marketingName, modelName, offsetOld, offset, osVersion, source, date, supportsAutoSync);
    }

    @Override
    public String toString() {
        return "DeviceOffset{" +
                "brandName='" + brandName + '\'' +
                ", marketingName='" + marketingName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", offsetOld=" + offsetOld +
                ", offset=" + offset +
                ", osVersion=" + osVersion +
                ", source='" + source + '\'' +
                ", date='" + date + '\'' +
                ", supportsAutoSync='" + supportsAutoSync + '\'' +
                '}';
    }
}
