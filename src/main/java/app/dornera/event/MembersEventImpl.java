/*
 * Mutable members event pairing a session id with a list of participant strings, set through
 * setters or the nested Builder, with equality and hashing over both fields.
 */
package app.dornera.event;

import java.util.List;

public class MembersEventImpl implements MembersEvent {


    private String sessionId;
    /**
     * Stored as the reference passed in, so later changes to the caller's list show up here and
     * alter hashCode.
     */
    private List<String> participants;

    @Override
    public String getSessionId() {
        return sessionId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MembersEventImpl.class != o.getClass()) {
            return false;
        }

        MembersEvent that = (MembersEvent) o;

        if (getSessionId() != null ? !getSessionId().equals(that.getSessionId()) : that.getSessionId() != null) {
            return false;
        }
        // List equality is element by element and order sensitive, so the same participants in
        // another order are not equal.
        if (participants() != null ? !participants().equals(that.participants()) : that.participants() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        // Example: with a null id and a null list, result is 31 * 0 + 0 = 0; with only the list
        // set it equals the list's hash.
        result = 31 * result + (participants() != null ? participants().hashCode() : 0);

        return result;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }



    @Override
    public List<String> participants() {
        return participants;
    }

    @Override
    public String toString() {
        return "DorneRaDataEventMembers{" +
                "sessionId=" + sessionId +
                ", participants=" + participants +
                '}';
    }

    /**
     * build hands back the one instance made in the constructor, so a Builder yields a single
     * event.
     */
    public static class Builder {
        private MembersEventImpl event;

        public Builder() {
            this.event = new MembersEventImpl();
        }

        public MembersEventImpl build() {
            return this.event;
        }

        public Builder withParticipants(List<String> participants) {
            this.event.setParticipants(participants);
            return this;
        }

        public Builder withSessionId(String sessionId) {
            this.event.setSessionId(sessionId);
            return this;
        }
    }
}
