/*
 * Mutable value class behind ParseInstallation: each accessor returns a private field and each
 * setter overwrites it, with no checks and no copies. Instances are filled either through setters,
 * as the JSON mapper does, or through the nested Builder, which writes into one instance it owns.
 * equals, hashCode and toString all cover the same fifteen fields (three ParseObject fields plus
 * twelve installation fields). Two instances holding the same values therefore compare equal and
 * hash alike.
 */
package com.misalia.shared.parse.installation;

import com.misalia.shared.parse.ParseGeoPoint;

import java.util.List;

public class ParseInstallationImpl implements ParseInstallation {
    /**
     * objectId, createdAt and updatedAt back the accessors inherited from ParseObject; the
     * timestamps are kept as plain strings and never parsed here.
     */
    private String objectId;
    private String createdAt;
    private String updatedAt;
    /**
     * Primitive, so an instance whose badge was never set reports 0 rather than null.
     */
    private int badge;
    /**
     * Holds the caller's list reference as given, so changing that list afterwards also changes
     * this object's equals and hashCode results.
     */
    private List<String> channels;
    private String timeZone;
    private String deviceType;
    private String deviceToken;
    private String pushType;
    private String CGMSenderId;
    private String installationId;
    private String appName;
    private String appVersion;
    private String appIdentifier;
    private ParseGeoPoint location;

    @Override
    public String objectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public String createdAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String updatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int badge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    @Override
    public List<String> channels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    @Override
    public String timeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String deviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String deviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String pushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    @Override
    public String CGMSenderId() {
        return CGMSenderId;
    }

    public void setCGMSenderId(String CGMSenderId) {
        this.CGMSenderId = CGMSenderId;
    }

    @Override
    public String installationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    @Override
    public String appName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String appVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String appIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    @Override
    public ParseGeoPoint location() {
        return location;
    }

    public void setLocation(ParseGeoPoint location) {
        this.location = location;
    }

    /**
     * Equal only to an object of exactly this runtime class, so a subclass or another
     * ParseInstallation implementation is never equal, even with the same values. Fields are
     * compared through the accessors in declaration order and the first mismatch sets false; two
     * nulls in the same field count as a match, while a null against a non-null does not.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) {
            ret = true;
        } else if (o == null || getClass() != o.getClass()) {
            ret = false;
        } else {
            // The cast targets the interface, but the getClass check above already guarantees the
            // object is a ParseInstallationImpl.
            final ParseInstallation that = (ParseInstallation) o;

            if (objectId() != null ? !objectId().equals(that.objectId()) : that.objectId() != null) {
                ret = false;
            } else if (createdAt() != null ? !createdAt().equals(that.createdAt()) : that.createdAt() != null) {
                ret = false;
            } else if (updatedAt() != null ? !updatedAt().equals(that.updatedAt()) : that.updatedAt() != null) {
                ret = false;
            } else if (badge() != that.badge()) {
                ret = false;
            } else if (channels() != null ? !channels().equals(that.channels()) : that.channels() != null) {
                ret = false;
            } else if (timeZone() != null ? !timeZone().equals(that.timeZone()) : that.timeZone() != null) {
                ret = false;
            } else if (deviceType() != null ? !deviceType().equals(that.deviceType()) : that.deviceType() != null) {
                ret = false;
            } else if (deviceToken() != null ? !deviceToken().equals(that.deviceToken()) : that.deviceToken() != null) {
                ret = false;
            } else if (pushType() != null ? !pushType().equals(that.pushType()) : that.pushType() != null) {
                ret = false;
            } else if (CGMSenderId() != null ? !CGMSenderId().equals(that.CGMSenderId()) : that.CGMSenderId() != null) {
                ret = false;
            } else if (installationId() != null ? !installationId().equals(that.installationId()) : that.installationId() != null) {
                ret = false;
            } else if (appName() != null ? !appName().equals(that.appName()) : that.appName() != null) {
                ret = false;
            } else if (appVersion() != null ? !appVersion().equals(that.appVersion()) : that.appVersion() != null) {
                ret = false;
            } else if (appIdentifier() != null ? !appIdentifier().equals(that.appIdentifier()) : that.appIdentifier() != null) {
                ret = false;
            } else {
                // Last field: its comparison becomes the return value directly instead of leaving
                // the initial true in place.
                ret = location() != null ? location().equals(that.location()) : that.location() == null;
            }
        }
        return ret;
    }

    /**
     * Folds the same fields equals compares, in the same order, as result = 31 * result +
     * fieldHash, with a null field adding 0, which keeps equal objects on equal hashes. Example:
     * with every field null and badge 0 the result is 0; with only location set, hash h, every
     * earlier step leaves 0 and the result is h; with only appIdentifier set, hash h, the last
     * step gives 31 * h. Large values wrap around silently in int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = objectId() != null ? objectId().hashCode() : 0;
        result = 31 * result + (createdAt() != null ? createdAt().hashCode() : 0);
        result = 31 * result + (updatedAt() != null ? updatedAt().hashCode() : 0);
        // The int badge is added as is, with no null case.
        result = 31 * result + badge();
        result = 31 * result + (channels() != null ? channels().hashCode() : 0);
        result = 31 * result + (timeZone() != null ? timeZone().hashCode() : 0);
        result = 31 * result + (deviceType() != null ? deviceType().hashCode() : 0);
        result = 31 * result + (deviceToken() != null ? deviceToken().hashCode() : 0);
        result = 31 * result + (pushType() != null ? pushType().hashCode() : 0);
        result = 31 * result + (CGMSenderId() != null ? CGMSenderId().hashCode() : 0);
        result = 31 * result + (installationId() != null ? installationId().hashCode() : 0);
        result = 31 * result + (appName() != null ? appName().hashCode() : 0);
        result = 31 * result + (appVersion() != null ? appVersion().hashCode() : 0);
        result = 31 * result + (appIdentifier() != null ? appIdentifier().hashCode() : 0);
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly and prints each as name=value in declaration order inside
     * ParseInstallation{...}; null fields print as the text null, and channels and location use
     * their own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ParseInstallation{");
        sb.append("objectId=").append(objectId);
        sb.append(", createdAt=").append(createdAt);
        sb.append(", updatedAt=").append(updatedAt);
        sb.append(", badge=").append(badge);
        sb.append(", channels=").append(channels);
        sb.append(", timeZone=").append(timeZone);
        sb.append(", deviceType=").append(deviceType);
        sb.append(", deviceToken=").append(deviceToken);
        sb.append(", pushType=").append(pushType);
        sb.append(", CGMSenderId=").append(CGMSenderId);
        sb.append(", installationId=").append(installationId);
        sb.append(", appName=").append(appName);
        sb.append(", appVersion=").append(appVersion);
        sb.append(", appIdentifier=").append(appIdentifier);
        sb.append(", location=").append(location);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Fluent builder wrapping one ParseInstallationImpl created in its constructor; each method
     * forwards to the matching setter and returns the builder, so calls chain and a later call for
     * the same field overwrites an earlier one.
     */
    public static class Builder {
        private ParseInstallationImpl instance;

        public Builder() {
            instance = new ParseInstallationImpl();
        }

        public Builder objectId(String objectId) {
            instance.setObjectId(objectId);
            return this;
        }

        public Builder createdAt(String createdAt) {
            instance.setCreatedAt(createdAt);
            return this;
        }

        public Builder updatedAt(String updatedAt) {
            instance.setUpdatedAt(updatedAt);
            return this;
        }

        public Builder badge(int badge) {
            instance.setBadge(badge);
            return this;
        }

        public Builder channels(List<String> channels) {
            instance.setChannels(channels);
            return this;
        }

        public Builder timeZone(String timeZone) {
            instance.setTimeZone(timeZone);
            return this;
        }

        public Builder deviceType(String deviceType) {
            instance.setDeviceType(deviceType);
            return this;
        }

        public Builder deviceToken(String deviceToken) {
            instance.setDeviceToken(deviceToken);
            return this;
        }

        public Builder pushType(String pushType) {
            instance.setPushType(pushType);
            return this;
        }

        public Builder CGMSenderId(String CGMSenderId) {
            instance.setCGMSenderId(CGMSenderId);
            return this;
        }

        public Builder installationId(String installationId) {
            instance.setInstallationId(installationId);
            return this;
        }

        public Builder appName(String appName) {
            instance.setAppName(appName);
            return this;
        }

        public Builder appVersion(String appVersion) {
            instance.setAppVersion(appVersion);
            return this;
        }

        public Builder appIdentifier(String appIdentifier) {
            instance.setAppIdentifier(appIdentifier);
            return this;
        }

        public Builder location(ParseGeoPoint location) {
            instance.setLocation(location);
            return this;
        }

        /**
         * Returns the very instance the builder has been writing to, not a copy: calling build
         * twice yields one object, and builder calls made after build still change the object
         * already handed out.
         */
        public ParseInstallationImpl build() {
            return instance;
        }
    }
}
