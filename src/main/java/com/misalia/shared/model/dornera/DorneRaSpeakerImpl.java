/*
 * Mutable speaker record filled through its setters or the Builder, with both fields null until
 * set; toString prints them as stored.
 */
package com.misalia.shared.model.dornera;

/**
 * Equality and hash cover both the hostname and the owner key.
 */
public class DorneRaSpeakerImpl implements DorneRaSpeaker {
    private String hostname;
    private String ownerParticipantKey;

    /**
     * build() returns the same instance each time.
     */
    public static class Builder {
        /**
         * Builder methods write straight into this one object, so setting a value after build()
         * also changes the speaker already returned.
         */
        private DorneRaSpeakerImpl instance;

        public Builder() {
            instance = new DorneRaSpeakerImpl();
        }

        public Builder hostname(String value) {
            instance.setHostname(value);
            return this;
        }

        public Builder ownerParticipantKey(String value) {
            instance.setOwnerParticipantKey(value);
            return this;
        }

        public DorneRaSpeakerImpl build() {
            return instance;
        }

    }

    @Override
    public boolean equals(Object __o) {
        if (this == __o) return true;
        // Matching the exact class means an instance of another DorneRaSpeaker implementation is
        // never equal, even with the same fields.
        if (__o == null || DorneRaSpeakerImpl.class != __o.getClass()) return false;
        else {
            DorneRaSpeaker that = (DorneRaSpeaker) __o;

            // Both fields are compared null-safe: two nulls match, and null against a value
            // differs.
            if (hostname() != null ? !hostname().equals(that.hostname()) : that.hostname() != null) return false;
            if (ownerParticipantKey() != null ? !ownerParticipantKey().equals(that.ownerParticipantKey()) : that.ownerParticipantKey() != null) return false;

            return true;
        }
    }

    @Override
    public int hashCode() {
        // Starting at 0 makes the first step contribute just the hostname hash; for example, two
        // null fields give 0.
        int result = 0;
        result = 31 * result + (hostname() != null ? hostname().hashCode() : 0);
        result = 31 * result + (ownerParticipantKey() != null ? ownerParticipantKey().hashCode() : 0);
        return result;
    }

    @Override
    public String hostname() {
        return hostname;
    }

    @Override
    public String ownerParticipantKey() {
        return ownerParticipantKey;
    }

    /**
     * Changing a field changes equals and hashCode, so avoid it while the speaker is a key in a
     * hashed collection.
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setOwnerParticipantKey(String ownerParticipantKey) {
        this.ownerParticipantKey = ownerParticipantKey;
    }

    @Override
    public String toString() {
        return "DorneRaSpeaker{" +
                "hostname=" + hostname +
                ", ownerParticipantKey=" + ownerParticipantKey +
                '}';
    }
}
