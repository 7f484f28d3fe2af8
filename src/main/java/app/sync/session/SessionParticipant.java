/*
 * Serializable value holding an id, a label and a reference participant. Two instances are equal
 * only when all three fields match, so the same id with a different label counts as a different
 * participant.
 */
package app.sync.session;

import app.social.party.item.PartyParticipant;

import java.io.Serializable;
import java.util.Objects;

public class SessionParticipant implements Serializable {
    private final String id;
    private final String label;
    private final PartyParticipant reference;

    public SessionParticipant(String id, String label, PartyParticipant reference) {
        this.id = id;
        this.label = label;
        this.reference = reference;
    }

    public String getId() {
        return id;
    }

    public PartyParticipant getReference() {
        return reference;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance is never equal to this type.
        if (o == null || SessionParticipant.class != o.getClass()) return false;
        SessionParticipant that = (SessionParticipant) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(label, that.label) &&
                Objects.equals(reference, that.reference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, label, reference);
    }
}
