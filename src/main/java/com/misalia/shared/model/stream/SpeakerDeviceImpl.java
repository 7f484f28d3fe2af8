/*
 * Mutable SpeakerDevice that keeps the five values in plain fields, filled through setters or the
 * nested Builder. equals and hashCode both cover all five fields in the same order (token,
 * address, name, capabilities, data), so they agree. Because the fields stay settable, changing an
 * instance held in a HashSet or used as a HashMap key breaks lookup.
 */
package com.misalia.shared.model.stream;

import java.util.List;
import java.util.Map;

public class SpeakerDeviceImpl implements SpeakerDevice {

    public static class Builder {
        /**
         * The builder wraps one instance from the start, so build returns that same object each
         * time, and setter calls made after build still change it.
         */
        private SpeakerDeviceImpl instance = new SpeakerDeviceImpl();

        public Builder address(String value) {
            instance.setAddress(value);
            return this;
        }

        public SpeakerDeviceImpl build() {
            return instance;
        }

        public Builder capabilities(List<String> value) {
            instance.setCapabilities(value);
            return this;
        }

        public Builder data(Map<String, String> value) {
            instance.setData(value);
            return this;
        }

        public Builder name(String value) {
            instance.setName(value);
            return this;
        }

        public Builder token(String value) {
            instance.setToken(value);
            return this;
        }
    }

    private String address;
    private List<String> capabilities;
    private Map<String, String> data;
    private String name;
    private String token;

    @Override
    public String address() {
        return address;
    }

    @Override
    public List<String> capabilities() {
        return capabilities;
    }

    @Override
    public Map<String, String> data() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an exact-class check: a subclass of SpeakerDeviceImpl, or another SpeakerDevice
        // implementation with equal fields, is never equal.
        if (o == null || SpeakerDeviceImpl.class != o.getClass()) return false;

        SpeakerDevice that = (SpeakerDevice) o;

        if (token() != null ? !token().equals(that.token()) : that.token() != null) return false;
        if (address() != null ? !address().equals(that.address()) : that.address() != null) return false;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (capabilities() != null ? !capabilities().equals(that.capabilities()) : that.capabilities() != null)
            return false;
        // Each field is compared null-safely, so two nulls match and one null does not. Lists and
        // maps use their own equals, so element order matters for capabilities.
        return !(data() != null ? !data().equals(that.data()) : that.data() != null);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: all fields null gives 0, and a device with only token "a"
        // gives 97 * 31^4 = 89581537.
        int result = token() != null ? token().hashCode() : 0;
        result = 31 * result + (address() != null ? address().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (capabilities() != null ? capabilities().hashCode() : 0);
        result = 31 * result + (data() != null ? data().hashCode() : 0);
        return result;
    }

    @Override
    public String name() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCapabilities(List<String> capabilities) {
        // The given list is stored by reference, so later changes the caller makes to it show
        // through capabilities().
        this.capabilities = capabilities;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "SpeakerDevice{" +
                "token=" + token +
                ", address=" + address +
                ", name=" + name +
                ", capabilities=" + capabilities +
                ", data=" + data +
                "}";
    }

    @Override
    public String token() {
        return token;
    }
}
