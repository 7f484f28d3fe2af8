/*
 * Holds the three strings of a CreatePartyPayload, each set through its own setter. equals and
 * hashCode read the same three accessors in the same order, so equal holders always hash alike;
 * toString prints the fields as they are, nulls included.
 */
package com.misalia.shared.payload;

/**
 * Mutable holder with one field per accessor of CreatePartyPayload; the mapper fills it through the setters.
 */
public class CreatePartyPayloadImpl implements CreatePartyPayload {

    /**
     * All three fields start null and stay so until their setter runs.
     */
    private String code;
    private String hostName;
    private String deviceId;

    @Override
    public String code() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String hostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public String deviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity short-cut first; then getClass() rather than instanceof, so only another
        // CreatePartyPayloadImpl can be equal.
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CreatePartyPayload that = (CreatePartyPayload) o;
        if (!(code() != null ? code().equals(that.code()) : that.code() == null))
            return false;
        if (!(hostName() != null ? hostName().equals(that.hostName()) : that.hostName() == null))
            return false;
        if (!(deviceId() != null ? deviceId().equals(that.deviceId()) : that.deviceId() == null))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each step multiplies by 31 and adds the next field's hash (0 for null): code A, hostName
        // B, deviceId C give 961·A + 31·B + C, wrapping on int overflow.
        result = 31 * result + (code() != null ? code().hashCode() : 0);
        result = 31 * result + (hostName() != null ? hostName().hashCode() : 0);
        result = 31 * result + (deviceId() != null ? deviceId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CreatePartyPayload{" +
                "code=" + code +
                ", hostName=" + hostName +
                ", deviceId=" + deviceId +
                '}';
    }

}
