/*
 * Holds a reject event as a mutable request id and reason, filled through the setters or the
 * nested builder. Equality and hash code both read the two fields through the getters, so equal
 * events hash alike, and a null field matches only another null.
 */
package app.dornera.event;

public class DorneRaDataEventReject implements DorneRaRejectEvent {

    private String requestId;
    private String reason;

    /**
     * Leaves both fields null until a setter or the builder fills them.
     */
    public DorneRaDataEventReject() {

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
        // Exact class match, so a different DorneRaRejectEvent implementation with the same
        // values is never equal. This keeps equals symmetric.
        if (otherObj == null || (DorneRaDataEventReject.class != otherObj.getClass())) {
            return false;
        }
        // The class check above already guarantees a DorneRaDataEventReject, so this cast to the
        // interface cannot fail.
        final DorneRaRejectEvent other = (DorneRaRejectEvent) otherObj;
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
        // Folds the fields in order as 31 times the running value plus the field's hash, with null
        // counting as 0; requestId "a" (hash 97) with a null reason gives 31 * 97 + 0 = 3007.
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
        return "DorneRaDataEventReject{" +
                "requestId=" + requestId +
                ", reason=" + reason +
                '}';
    }

    /**
     * Wraps one event made in the constructor; build returns that same object each time, so
     * with... calls made after build still change it.
     */
    public static class DorneRaDataEventRejectBuilder {
        private DorneRaDataEventReject event;

        public DorneRaDataEventRejectBuilder() {
            this.event = new DorneRaDataEventReject();
        }

        public DorneRaDataEventReject build() {
            return this.event;
        }

        public DorneRaDataEventRejectBuilder withReason(String value) {
            this.event.setReason(value);
            return this;
        }

        public DorneRaDataEventRejectBuilder withRequestId(String value) {
            this.event.setRequestId(value);
            return this;
        }
    }
}
