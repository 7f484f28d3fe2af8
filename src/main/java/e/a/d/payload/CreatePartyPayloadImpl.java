/*
 * Mutable holder for the seven values of a CreatePartyPayload, filled field by field through its
 * setters and compared by value. equals and hashCode both go through the accessor methods and
 * cover the same seven fields, so objects that compare equal also hash alike.
 */
package e.a.d.payload;

import com.misalia.shared.model.ColorGradient;

import app.async.Option;
import app.platform.AppMode;

/**
 * Setters do no validation, so any combination of nulls can be stored and later serialized.
 */
public class CreatePartyPayloadImpl implements CreatePartyPayload {
    private AppMode application;
    private String code;
    private String hostName;
    private String deviceId;
    /**
     * Primitive, so it reads false until setGlobal is called and never takes part in null checks.
     */
    private boolean global;
    /**
     * Holds an Option reference that is null until setPartyColors runs; equals and hashCode handle
     * that null apart from the Option's own comparison.
     */
    private Option<ColorGradient> partyColors;
    private String stickerName;

    /**
     * Getter for partyColors
     */
    @Override
    public Option<ColorGradient> getPartyColors() {
        return partyColors;
    }

    /**
     * Getter for application
     */
    @Override
    public AppMode application() {
        return application;
    }

    /**
     * Setter for application
     */
    public void setApplication(AppMode application) {
        this.application = application;
    }

    /**
     * Setter for code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Getter for code
     */
    @Override
    public String code() {
        return code;
    }

    /**
     * Setter for deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Getter for deviceId
     */
    @Override
    public String deviceId() {
        return deviceId;
    }

    /**
     * Setter for global
     */
    public void setGlobal(boolean global) {
        this.global = global;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Only an object of exactly this class can compare equal, not another CreatePartyPayload
        // implementation.
        if (other == null || CreatePartyPayloadImpl.class != other.getClass()) {
            return false;
        }

        CreatePartyPayload castedOther = (CreatePartyPayload) other;


        // Each field counts as matching when both sides are null or the left value's equals
        // accepts the right one, and the first mismatch returns false.
        if (application() != null ? !application().equals(castedOther.application()) : castedOther.application() != null) return false;
        if (code() != null ? !code().equals(castedOther.code()) : castedOther.code() != null) return false;
        if (hostName() != null ? !hostName().equals(castedOther.hostName()) : castedOther.hostName() != null) return false;
        if (deviceId() != null ? !deviceId().equals(castedOther.deviceId()) : castedOther.deviceId() != null) return false;
        if (global() != castedOther.global()) return false;
        if (getPartyColors() != null ? !getPartyColors().equals(castedOther.getPartyColors()) : castedOther.getPartyColors() != null) return false;
        if (stickerName() != null ? !stickerName().equals(castedOther.stickerName()) : castedOther.stickerName() != null) return false;

        return true;
    }

    /**
     * Setter for hostName
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Setter for partyColors
     */
    public void setPartyColors(Option<ColorGradient> partyColors) {
        this.partyColors = partyColors;
    }

    /**
     * Getter for global
     */
    @Override
    public boolean global() {
        return global;
    }

    /**
     * Setter for stickerName
     */
    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;

        // Each step multiplies the running total by 31 and adds the field's hash, or 0 for null.
        // Example: with only global set to true, the total stays 0 through the first four fields,
        // becomes 1 at global, 31 after partyColors and 961 after stickerName.
        hashCode = 31 * hashCode + (application() != null ? application().hashCode() : 0);
        hashCode = 31 * hashCode + (code() != null ? code().hashCode() : 0);
        hashCode = 31 * hashCode + (hostName() != null ? hostName().hashCode() : 0);
        hashCode = 31 * hashCode + (deviceId() != null ? deviceId().hashCode() : 0);
        hashCode = 31 * hashCode + (global() ? 1 : 0);
        hashCode = 31 * hashCode + (getPartyColors() != null ? getPartyColors().hashCode() : 0);
        hashCode = 31 * hashCode + (stickerName() != null ? stickerName().hashCode() : 0);

        return hashCode;
    }

    @Override
    public String hostName() {
        return hostName;
    }

    @Override
    public String stickerName() {
        return stickerName;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset references print as null and an unset flag as false.
        return "CreatePartyPayload{" +
        "application=" + application +
        ", code=" + code +
        ", hostName=" + hostName +
        ", deviceId=" + deviceId +
        ", global=" + global +
        ", partyColors=" + partyColors +
        ", stickerName=" + stickerName +
        '}';
    }
}
