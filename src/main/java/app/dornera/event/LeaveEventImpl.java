/*
 * Mutable leave event holding one session id, filled through the setter or the nested Builder,
 * with value equality and hashing based on that id alone.
 */
package app.dornera.event;

public class LeaveEventImpl implements LeaveEvent {


    private String sessionId;

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means subclasses and other LeaveEvent implementations never
        // compare equal to this one.
        if (o == null || LeaveEventImpl.class != o.getClass()) {
            return false;
        }

        LeaveEvent that = (LeaveEvent) o;

        if (getSessionId() != null ? !getSessionId().equals(that.getSessionId()) : that.getSessionId() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With a single field the result is just the id's hash, for example 0 when the id is null.
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);

        return result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventLeave{" +
                "sessionId=" + sessionId +
                '}';
    }

    /**
     * Builder wraps one instance created up front; build returns that same instance each time, so
     * later with calls still change an already built event.
     */
    public static class Builder {
        private LeaveEventImpl event;

        public Builder() {
            this.event = new LeaveEventImpl();
        }

        public LeaveEventImpl build() {
            return this.event;
        }

        public Builder withSessionId(String sessionId) {
            this.event.setSessionId(sessionId);
            return this;
        }

    }
}
