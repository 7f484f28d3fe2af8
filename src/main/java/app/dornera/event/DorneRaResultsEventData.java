/*
 * Mutable DorneRaResultsEvent implementation holding a session id and a map of string keys to
 * Double offsets, set through the setters or the nested builder. equals and hashCode read both
 * fields through their getters, so equal instances hash alike.
 */
package app.dornera.event;

import java.util.Map;

public class DorneRaResultsEventData implements DorneRaResultsEvent {
    private String sessionId;
    private Map<String, Double> offsets;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so other DorneRaResultsEvent implementations never compare equal.
        if (o == null || DorneRaResultsEventData.class != o.getClass()) {
            return false;
        }

        DorneRaResultsEvent p = (DorneRaResultsEvent) o;
        if (getSessionId() != null ? !getSessionId().equals(p.getSessionId()) : p.getSessionId() != null) {
            return false;
        }
        // Map.equals ignores entry order, so maps with the same key-value pairs match whatever
        // their type or insertion order.
        if (getOffsets() != null ? !getOffsets().equals(p.getOffsets()) : p.getOffsets() != null) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Double> getOffsets() {
        return offsets;
    }

    @Override
    public int hashCode() {
        // Example: sessionId null and an empty map give 31*0+0, then 31*0+0 = 0. That is the same
        // as a null map, so those two cases collide.
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        result = 31 * result + (getOffsets() != null ? getOffsets().hashCode() : 0);
        return result;
    }

    public void setOffsets(Map<String, Double> offsets) {
        // The map is stored by reference, so edits to the caller's map change this event's
        // equality and hash.
        this.offsets = offsets;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventResults{" +
                "sessionId=" + sessionId +
                ", offsets=" + offsets +
                '}';
    }



    public static class DorneRaResultsEventDataBuilder {
        /**
         * build returns this single instance each time, so with-calls made after build alter
         * events already handed out.
         */
        private DorneRaResultsEventData data = new DorneRaResultsEventData();

        public DorneRaResultsEventData build() {
            return data;
        }

        public DorneRaResultsEventDataBuilder withOffsets(Map<String, Double> prop) {
            data.setOffsets(prop);
            return this;
        }

        public DorneRaResultsEventDataBuilder withSessionId(String prop) {
            data.setSessionId(prop);
            return this;
        }
    }
}
