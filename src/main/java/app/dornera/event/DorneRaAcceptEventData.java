/*
 * Mutable DorneRaAcceptEvent implementation holding two string ids and a speaker list, set through
 * the setters or the nested builder. The speaker list is kept by reference, so later changes to
 * the caller's list show up in this object and in its equals and hashCode. equals and hashCode
 * walk the same three fields in the same order.
 */
package app.dornera.event;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import java.util.List;

public class DorneRaAcceptEventData implements DorneRaAcceptEvent {
    private String requestId;
    private String sessionId;
    private List<DorneRaSpeaker> speakers;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getRequestId() {
        return requestId;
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

        // Needs an exact class match. Another DorneRaAcceptEvent implementation with the same
        // fields never equals this one, which keeps equals symmetric.
        if (o == null || DorneRaAcceptEventData.class != o.getClass()) {
            return false;
        }

        DorneRaAcceptEvent p = (DorneRaAcceptEvent) o;
        if (getRequestId() != null ? !getRequestId().equals(p.getRequestId()) : p.getRequestId() != null) {
            return false;
        }
        if (getSessionId() != null ? !getSessionId().equals(p.getSessionId()) : p.getSessionId() != null) {
            return false;
        }
        // List equality is element by element in order and rests on DorneRaSpeaker.equals, so the
        // same speakers in a different order do not match.
        if (getSpeakers() != null ? !getSpeakers().equals(p.getSpeakers()) : p.getSpeakers() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Worked example: requestId null, sessionId "a" (hash 97) and speakers null give 0, then
        // 97, then 31*97 = 3007. Putting "a" in requestId instead gives 97, then 3007, then 93217,
        // so field order matters to the hash.
        int result = 0;
        result = 31 * result + (getRequestId() != null ? getRequestId().hashCode() : 0);
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        result = 31 * result + (getSpeakers() != null ? getSpeakers().hashCode() : 0);
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSpeakers(List<DorneRaSpeaker> speakers) {
        this.speakers = speakers;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventAccept{" +
                "requestId=" + requestId +
                ", sessionId=" + sessionId +
                ", speakers=" + speakers +
                '}';
    }



    public static class DorneRaAcceptEventDataBuilder {
        /**
         * build hands back this one instance, so a second build, or any with-call after it, works
         * on that same object.
         */
        private DorneRaAcceptEventData data = new DorneRaAcceptEventData();

        public DorneRaAcceptEventData build() {
            return data;
        }

        public DorneRaAcceptEventDataBuilder withRequestId(String prop) {
            data.setRequestId(prop);
            return this;
        }

        public DorneRaAcceptEventDataBuilder withSessionId(String prop) {
            data.setSessionId(prop);
            return this;
        }

        public DorneRaAcceptEventDataBuilder withSpeakers(List<DorneRaSpeaker> prop) {
            data.setSpeakers(prop);
            return this;
        }
    }
}
