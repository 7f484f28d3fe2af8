/*
 * Mutable DorneRaRequestReference implementation with three string fields, filled through the
 * setters or the nested builder. The builder's with-methods call those setters on one shared
 * instance. equals and hashCode both walk requesterParticipantKey, requestId and sessionId in that
 * order, so any two equal instances also hash alike.
 */
package app.dornera.event;

public class DorneRaRequestReferenceData implements DorneRaRequestReference {
    private String requesterParticipantKey;
    private String requestId;
    private String sessionId;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getRequesterParticipantKey() {
        return requesterParticipantKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Needs an exact class match, so other DorneRaRequestReference implementations never
        // compare equal, even with identical fields.
        if (o == null || DorneRaRequestReferenceData.class != o.getClass()) {
            return false;
        }

        DorneRaRequestReference p = (DorneRaRequestReference) o;
        // Each field compare is null-safe: both null counts as a match, one null as a mismatch,
        // and otherwise String.equals decides. The first differing field ends the check.
        if (getRequesterParticipantKey() != null ? !getRequesterParticipantKey().equals(p.getRequesterParticipantKey()) : p.getRequesterParticipantKey() != null) {
            return false;
        }
        if (getRequestId() != null ? !getRequestId().equals(p.getRequestId()) : p.getRequestId() != null) {
            return false;
        }
        if (getSessionId() != null ? !getSessionId().equals(p.getSessionId()) : p.getSessionId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Worked example: key null, requestId null and sessionId "a" give 0, then 0, then 31*0+97
        // = 97. Putting "a" in the key instead gives 97*31*31 = 93217, so the same string in a
        // different field yields a different hash.
        int result = 0;
        result = 31 * result + (getRequesterParticipantKey() != null ? getRequesterParticipantKey().hashCode() : 0);
        result = 31 * result + (getRequestId() != null ? getRequestId().hashCode() : 0);
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequesterParticipantKey(String requesterParticipantKey) {
        this.requesterParticipantKey = requesterParticipantKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Example output: key k, requestId r and sessionId s print as
        // DorneRaDataEventRequestReference{requesterParticipantKey=k, requestId=r, sessionId=s}.
        return "DorneRaDataEventRequestReference{" +
                "requesterParticipantKey=" + requesterParticipantKey +
                ", requestId=" + requestId +
                ", sessionId=" + sessionId +
                '}';
    }



    public static class DorneRaRequestReferenceDataBuilder {
        /**
         * Created once per builder, and build returns this same object every time, so reusing a
         * builder changes references it already built.
         */
        private DorneRaRequestReferenceData data = new DorneRaRequestReferenceData();

        public DorneRaRequestReferenceData build() {
            return data;
        }

        public DorneRaRequestReferenceDataBuilder withRequestId(String prop) {
            data.setRequestId(prop);
            return this;
        }

        public DorneRaRequestReferenceDataBuilder withRequesterParticipantKey(String prop) {
            data.setRequesterParticipantKey(prop);
            return this;
        }

        public DorneRaRequestReferenceDataBuilder withSessionId(String prop) {
            data.setSessionId(prop);
            return this;
        }
    }
}
