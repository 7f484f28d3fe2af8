/*
 * Mutable start event holding three strings, a session id, a request id and a reference
 * participant key, filled by setters or the nested Builder. equals and hashCode both cover all
 * three fields, so they stay consistent as long as the two methods are changed together.
 */
package app.dornera.event;

public class StartEventImpl implements StartEvent {


    private String sessionId;
    private String requestId;
    /**
     * Stored exactly as set; nothing here checks it against the session's participants.
     */
    private String referenceParticipantKey;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class matching means other StartEvent implementations with the same three strings
        // are never equal to this one.
        if (o == null || StartEventImpl.class != o.getClass()) {
            return false;
        }

        StartEvent that = (StartEvent) o;

        if (getSessionId() != null ? !getSessionId().equals(that.getSessionId()) : that.getSessionId() != null) {
            return false;
        }
        if (getRequestId() != null ? !getRequestId().equals(that.getRequestId()) : that.getRequestId() != null) {
            return false;
        }
        // Each field is compared null-safely: two nulls match, a null and a value do not.
        if (getReferenceParticipantKey() != null ? !getReferenceParticipantKey().equals(that.getReferenceParticipantKey()) : that.getReferenceParticipantKey() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        result = 31 * result + (getRequestId() != null ? getRequestId().hashCode() : 0);
        // Field order fixes the weights: session id by 961, request id by 31, key by 1, with int
        // overflow wrapping; all three null gives 0.
        result = 31 * result + (getReferenceParticipantKey() != null ? getReferenceParticipantKey().hashCode() : 0);

        return result;
    }

    @Override
    public String getReferenceParticipantKey() {
        return referenceParticipantKey;
    }

    public void setReferenceParticipantKey(String referenceParticipantKey) {
        this.referenceParticipantKey = referenceParticipantKey;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventStart{" +
                "sessionId=" + sessionId +
                ", requestId=" + requestId +
                ", referenceParticipantKey=" + referenceParticipantKey +
                '}';
    }

    /**
     * The Builder creates its event up front and build returns that same object, so with calls
     * after build still modify it.
     */
    public static class Builder {
        private StartEventImpl event;

        public Builder() {
            this.event = new StartEventImpl();
        }

        public  StartEventImpl build() {
            return this.event;
        }

        public Builder withSessionId(String sessionId) {
            this.event.setSessionId(sessionId);
            return this;
        }

        public Builder withRequestId(String requestId) {
            this.event.setRequestId(requestId);
            return this;
        }

        public Builder withReferenceParticipantKey(String referenceParticipantKey) {
            this.event.setReferenceParticipantKey(referenceParticipantKey);
            return this;
        }
    }
}
