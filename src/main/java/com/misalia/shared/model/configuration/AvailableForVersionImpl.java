/*
 * Mutable value holding a name, a platform, minimum and maximum version strings and a notice,
 * filled through setters or the partial Builder. Equality and hashing cover all five values
 * through the accessors. The version bounds stay plain strings and are never compared as versions
 * in this class.
 */
package com.misalia.shared.model.configuration;

/**
 * Defines for which platform and version range an item is available.
 */
public class AvailableForVersionImpl implements AvailableForVersion {

    private String name;
    private String platform;
    private String min;
    private String max;
    private Notice notice;

    /**
     * Sets only min and platform; name, max and notice stay null unless they are set afterwards on
     * the built object.
     */
    public static class Builder {

        /**
         * One instance is created per Builder and build returns it as is, so calling build twice
         * gives the same object, and later builder calls change an object already returned.
         */
        private AvailableForVersionImpl instance = new AvailableForVersionImpl();

        public Builder min(String min) {
            instance.setMin(min);
            return this;
        }

        public Builder platform(String platform) {
            instance.setPlatform(platform);
            return this;
        }

        public AvailableForVersionImpl build() {
            return instance;
        }
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String platform() {
        return platform;
    }

    @Override
    public String min() {
        return min;
    }

    @Override
    public String max() {
        return max;
    }

    @Override
    public Notice notice() {
        return notice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // The classes must match exactly, so other implementations of AvailableForVersion never
        // compare equal.
        if (o == null || AvailableForVersionImpl.class != o.getClass()) {
            return false;
        }

        AvailableForVersion that = (AvailableForVersion) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (platform() != null ? !platform().equals(that.platform()) : that.platform() != null)
            return false;
        if (min() != null ? !min().equals(that.min()) : that.min() != null) return false;
        if (max() != null ? !max().equals(that.max()) : that.max() != null) return false;
        return notice() != null ? notice().equals(that.notice()) : that.notice() == null;

    }

    @Override
    public int hashCode() {
        // Unlike the flags class, the fold starts from name's hash instead of 0, then applies
        // result = 31 * result + hash for the other four values, with null counting as 0.
        int result = name() != null ? name().hashCode() : 0;
        result = 31 * result + (platform() != null ? platform().hashCode() : 0);
        result = 31 * result + (min() != null ? min().hashCode() : 0);
        result = 31 * result + (max() != null ? max().hashCode() : 0);
        result = 31 * result + (notice() != null ? notice().hashCode() : 0);
        return result;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "AvailableForVersion{" +
                "name=" + name +
                ", platform=" + platform +
                ", min=" + min +
                ", max=" + max +
                ", notice=" + notice +
                '}';
    }
}
