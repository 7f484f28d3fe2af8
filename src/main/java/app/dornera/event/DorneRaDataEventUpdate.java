/*
 * Holds an update event pairing a session id with a list of speakers, set through the setters or
 * the nested builder. The list is stored and returned by reference, so the event shares it with
 * whoever passed it in or reads it. Equality and hash code use both fields, relying on the list's
 * own equals and hashCode for the speakers.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import java.util.List;

public class DorneRaDataEventUpdate implements SpeakersSessionEvent {

    private String sessionId;

    private List<DorneRaSpeaker> speakers;

    public DorneRaDataEventUpdate() {

    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public List<DorneRaSpeaker> getSpeakers() {
        return speakers;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        // Exact class match, so another SpeakersSessionEvent implementation holding the same
        // values is never equal.
        if (otherObj == null || (DorneRaDataEventUpdate.class != otherObj.getClass())) {
            return false;
        }
        final SpeakersSessionEvent other = (SpeakersSessionEvent) otherObj;
        if (this.getSessionId() != null ? (!this.getSessionId().equals(other.getSessionId())) : (other.getSessionId() != null)) {
            return false;
        }
        // List equality is positional, so the same speakers in another order make the events
        // unequal.
        if (this.getSpeakers() != null ? (!this.getSpeakers().equals(other.getSpeakers())) : (other.getSpeakers() != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.getSessionId() != null ? this.getSessionId().hashCode() : 0);
        // Because the list is held by reference, changing its contents after the event is built
        // changes this hash.
        result = 31 * result + (this.getSpeakers() != null ? this.getSpeakers().hashCode() : 0);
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
        return "DorneRaDataEventUpdate{" +
                "sessionId=" + sessionId +
                ", speakers=" + speakers +
                '}';
    }

    /**
     * build returns the one event created in the constructor, and withSpeakers stores the caller's
     * list itself.
     */
    public static class DorneRaDataEventUpdateBuilder {

        private DorneRaDataEventUpdate event;

        public DorneRaDataEventUpdateBuilder() {
            this.event = new DorneRaDataEventUpdate();
        }

        public DorneRaDataEventUpdate build() {
            return this.event;
        }

        public DorneRaDataEventUpdateBuilder withSessionId(String value) {
            this.event.setSessionId(value);
            return this;
        }

        public DorneRaDataEventUpdateBuilder withSpeakers(List<DorneRaSpeaker> value) {
            this.event.setSpeakers(value);
            return this;
        }
    }
}
