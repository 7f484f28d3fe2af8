/*
 * Serializable value pairing a session id with its reference participant; equality, hashing and
 * toString all use both fields.
 */
package app.sync.session;

import app.social.party.item.PartyParticipant;

import java.io.Serializable;
import java.util.Objects;

public class SessionInfo implements Serializable {
    private final String id;
    private final PartyParticipant referenceParticipant;

    public String getId() {
        return id;
    }

    public SessionInfo(String id, PartyParticipant referenceParticipant) {
        this.id = id;
        this.referenceParticipant = referenceParticipant;
    }

    public PartyParticipant getReferenceParticipant() {
        return referenceParticipant;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison instead of instanceof means a subclass instance never equals a
        // SessionInfo; Objects.equals lets null fields compare equal.
        if (o == null || SessionInfo.class != o.getClass()) return false;
        SessionInfo that = (SessionInfo) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(referenceParticipant, that.referenceParticipant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, referenceParticipant);
    }

    @Override
    public String toString() {
        return "SessionInfo{" +
                "id='" + id + '\'' +
                ", referenceParticipant=" + referenceParticipant +
                '}';
    }
}
