/*
 * Mutable holder of a single updatedAt string, with value equality on that string.
 */
package app.model.parse;

public class ParseUpdatedImpl implements ParseUpdated {
    private String updatedAt;

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only objects of exactly this class can be equal; two null updatedAt values count as
        // equal, and a null value hashes to 0.
        if (o == null || ParseUpdatedImpl.class != o.getClass()) return false;

        ParseUpdated that = (ParseUpdated) o;

        return !(getUpdatedAt() != null ? !getUpdatedAt().equals(that.getUpdatedAt()) : that.getUpdatedAt() != null);

    }

    @Override
    public int hashCode() {
        return getUpdatedAt() != null ? getUpdatedAt().hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints the raw field, so a null value appears as the text null.
        return "ParseUpdated{" +
                "updatedAt=" + updatedAt +
                '}';
    }
}
