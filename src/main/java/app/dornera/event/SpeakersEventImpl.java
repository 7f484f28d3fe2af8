/*
 * Mutable speakers event holding a session id and a DorneRaSpeaker list, set through setters or
 * the nested Builder, with equality and hashing over both fields.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import java.util.List;

public class SpeakersEventImpl implements SpeakersEvent {



    private String sessionId;
    /**
     * Holds the caller's list reference as given; mutating that list later changes this event's
     * equality and hash.
     */
    private List<DorneRaSpeaker> speakers;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public List<DorneRaSpeaker> getSpeakers() {
        return speakers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match is required, so another SpeakersEvent implementation with equal fields
        // still compares unequal.
        if (o == null || SpeakersEventImpl.class != o.getClass()) {
            return false;
        }

        SpeakersEvent that = (SpeakersEvent) o;

        if (getSessionId() != null ? !getSessionId().equals(that.getSessionId()) : that.getSessionId() != null) {
            return false;
        }
        // Speaker lists compare element by element in order, relying on DorneRaSpeaker's own
        // equals.
        if (getSpeakers() != null ? !getSpeakers().equals(that.getSpeakers()) : that.getSpeakers() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        // Example: a null id and a null list hash to 0; an id with hash h and a null list gives 31
        // * h.
        result = 31 * result + (getSpeakers() != null ? getSpeakers().hashCode() : 0);

        return result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setSpeakers(List<DorneRaSpeaker> speakers) {
        this.speakers = speakers;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventSpeakers{" +
                "sessionId=" + sessionId +
                ", speakers=" + speakers +
                '}';
    }

    /**
     * build returns the single instance created in the constructor, so reusing a Builder keeps
     * editing the same event.
     */
    public static class Builder {
        private SpeakersEventImpl event;

        public Builder() {
            this.event = new SpeakersEventImpl();
        }

        public SpeakersEventImpl build() {
            return this.event;
        }

        public Builder withSessionId(String sessionId) {
            this.event.setSessionId(sessionId);
            return this;
        }

        public Builder withSpeakers(List<DorneRaSpeaker> speakers) {
            this.event.setSpeakers(speakers);
            return this;
        }

    }
}
