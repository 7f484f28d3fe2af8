/*
 * Holds the record of an aborted request as a mutable request id and reason, set through the
 * setters or the nested builder. Equality compares both fields through the getters and hash code
 * mixes the same two, so equal events share a hash.
 */
package app.dornera.event;

public class DorneRaDataEventRequestAborted implements DorneRaRequestAbortedEvent {

    private String requestId;
    private String reason;

    /**
     * Both fields start null.
     */
    public DorneRaDataEventRequestAborted() {

    }

    @Override
    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        // Exact class match, so another DorneRaRequestAbortedEvent implementation with the same
        // values is never equal. This keeps equals symmetric.
        if (otherObj == null || (DorneRaDataEventRequestAborted.class != otherObj.getClass())) {
            return false;
        }
        final DorneRaRequestAbortedEvent other = (DorneRaRequestAbortedEvent) otherObj;
        // Request id is checked first, then reason; a null field equals only a null field on the
        // other side.
        if (this.getRequestId() != null ? (!this.getRequestId().equals(other.getRequestId())) : (other.getRequestId() != null)) {
            return false;
        }

        if (this.getReason() != null ? (!this.getReason().equals(other.getReason())) : (other.getReason() != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Field order matters: a null request id with reason "a" hashes to 31 * 0 + 97 = 97,
        // whereas request id "a" with a null reason gives 31 * 97 + 0 = 3007.
        int result = 0;
        result = 31 * result + (this.getRequestId() != null ? this.getRequestId().hashCode() : 0);
        result = 31 * result + (this.getReason() != null ? this.getReason().hashCode() : 0);
        return result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventRequestAborted{" +
                "requestId=" + requestId +
                ", reason=" + reason +
                '}';
    }

    /**
     * build hands back the single event made in the constructor, so every build from one builder
     * returns the same object.
     */
    public static class DorneRaDataEventRequestAbortedBuilder {
        private DorneRaDataEventRequestAborted event;

        public DorneRaDataEventRequestAbortedBuilder() {
            this.event = new DorneRaDataEventRequestAborted();
        }

        public DorneRaDataEventRequestAborted build() {
            return this.event;
        }

        public DorneRaDataEventRequestAbortedBuilder withReason(String value) {
            this.event.setReason(value);
            return this;
        }

        public DorneRaDataEventRequestAbortedBuilder withRequestId(String value) {
            this.event.setRequestId(value);
            return this;
        }
    }
}
