/*
 * Mutable progress event holding a session id and a list of DorneRaProgress states, filled by
 * setters or the nested Builder, with equality and hashing over both fields.
 */
package app.dornera.event;

import e.a.d.g0.r2.dornera.DorneRaProgress;

import java.util.List;

public class ProgressEventImpl implements ProgressEvent {


    private String sessionId;
    /**
     * Kept as the list reference given to setStates, so the caller's later edits change this
     * event's equality and hash.
     */
    private List<DorneRaProgress> states;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only an exact ProgressEventImpl can be equal; other ProgressEvent implementations with
        // the same values are not.
        if (o == null || ProgressEventImpl.class != o.getClass()) {
            return false;
        }

        ProgressEvent that = (ProgressEvent) o;

        if (getSessionId() != null ? !getSessionId().equals(that.getSessionId()) : that.getSessionId() != null) {
            return false;
        }
        if (getStates() != null ? !getStates().equals(that.getStates()) : that.getStates() != null) {
            return false;
        }

        return true;
    }

    @Override
    public List<DorneRaProgress> getStates() {
        return states;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        // Example: id hash h and null states give 31 * h; the multiply wraps on int overflow as
        // usual in Java.
        result = 31 * result + (getStates() != null ? getStates().hashCode() : 0);

        return result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setStates(List<DorneRaProgress> states) {
        this.states = states;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventProgress{" +
                "sessionId=" + sessionId +
                ", states=" + states +
                '}';
    }

    /**
     * Each Builder owns one event from its constructor and build returns it unchanged, not a copy.
     */
    public static class Builder {
        private ProgressEventImpl event;

        public Builder() {
            this.event = new ProgressEventImpl();
        }

        public ProgressEventImpl build() {
            return this.event;
        }

        public Builder withSessionId(String sessionId) {
            this.event.setSessionId(sessionId);
            return this;
        }

        public Builder withStates(List<DorneRaProgress> states) {
            this.event.setStates(states);
            return this;
        }

    }
}
