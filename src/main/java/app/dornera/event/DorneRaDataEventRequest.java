/*
 * Holds a request event that carries only a request id, set through the setter or the nested
 * builder. Equality and hash code depend on that id alone, and two events with null ids are equal.
 */
package app.dornera.event;

public class DorneRaDataEventRequest implements DorneRaRequestEvent {
    private String requestId;

    public DorneRaDataEventRequest() {

    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        // Exact class match, so another DorneRaRequestEvent implementation with the same id is
        // never equal. This keeps equals symmetric.
        if (otherObj == null || (DorneRaDataEventRequest.class != otherObj.getClass())) {
            return false;
        }
        final DorneRaRequestEvent other = (DorneRaRequestEvent) otherObj;
        if (this.getRequestId() != null ? (!this.getRequestId().equals(other.getRequestId())) : (other.getRequestId() != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With one field the hash is just the id's hash, because 31 * 0 is 0; a null id hashes to
        // 0, which matches equals treating null ids as equal.
        int result = 0;
        result = 31 * result + (this.getRequestId() != null ? this.getRequestId().hashCode() : 0);
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventRequest{" +
                "requestId=" + requestId +
                '}';
    }

    /**
     * One builder holds one event from its constructor, and build returns that same instance on
     * every call, so later withRequestId calls change it.
     */
    public static class DorneRaDataEventRequestBuilder {

        private DorneRaDataEventRequest event;

        public DorneRaDataEventRequestBuilder() {
            this.event = new DorneRaDataEventRequest();
        }

        public DorneRaDataEventRequest build() {
            return this.event;
        }

        public DorneRaDataEventRequestBuilder withRequestId(String value) {
            this.event.setRequestId(value);
            return this;
        }
    }
}
