/*
 * Settable party member class whose equality and hash depend on the id alone, with two null ids
 * counting as equal.
 */
package app.extractor;

public class PartyMemberImpl implements PartyMember {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so other PartyMember implementations with the same id
        // are not equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        PartyMember partyMember = (PartyMember) o;

        if (id() != null ? !id().equals(partyMember.id()) : partyMember.id() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0 with one field, the result is simply the id's hash, or 0 when the id is
        // null.
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        return result;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String toString() {
        return "PartyMember{" +
                "id=" + id +
                '}';
    }
}
