/*
 * Mutable DorneRaJoinEvent implementation holding a session id and a speaker list, set through the
 * setters or the nested builder. equals and hashCode use the same two fields in the same order, so
 * equal objects always hash alike.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import java.util.List;

public class DorneRaJoinEventData implements DorneRaJoinEvent {
    private String sessionId;
    private List<DorneRaSpeaker> speakers;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match. Another DorneRaJoinEvent implementation with the same data is never
        // equal.
        if (o == null || DorneRaJoinEventData.class != o.getClass()) {
            return false;
        }

        DorneRaJoinEvent p = (DorneRaJoinEvent) o;
        if (getSessionId() != null ? !getSessionId().equals(p.getSessionId()) : p.getSessionId() != null) {
            return false;
        }
        // Speaker lists match only when they hold the same elements in the same order, compared by
        // DorneRaSpeaker.equals; two null lists also match.
        if (getSpeakers() != null ? !getSpeakers().equals(p.getSpeakers()) : p.getSpeakers() != null) {
            return false;
        }
        return true;
    }

    @Override
    public List<DorneRaSpeaker> getSpeakers() {
        return speakers;
    }

    @Override
    public int hashCode() {
        // Example: sessionId "a" (hash 97) and a null speaker list give 31*(31*0+97)+0 = 3007. The
        // same id with an empty list gives 3008, because an empty list hashes to 1.
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        result = 31 * result + (getSpeakers() != null ? getSpeakers().hashCode() : 0);
        return result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSpeakers(List<DorneRaSpeaker> speakers) {
        // The list is kept by reference, so later changes to it change this event's equality and
        // hash.
        this.speakers = speakers;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventJoin{" +
                "sessionId=" + sessionId +
                ", speakers=" + speakers +
                '}';
    }



    public static class DorneRaJoinEventDataBuilder {
        private DorneRaJoinEventData data = new DorneRaJoinEventData();

        public DorneRaJoinEventData build() {
            return data;
        }

        public DorneRaJoinEventDataBuilder withSessionId(String prop) {
            data.setSessionId(prop);
            return this;
        }

        public DorneRaJoinEventDataBuilder withSpeakers(List<DorneRaSpeaker> prop) {
            data.setSpeakers(prop);
            return this;
        }
    }
}
