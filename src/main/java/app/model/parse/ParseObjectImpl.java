/*
 * Mutable holder for an object id and created and updated time strings, each set through its own
 * setter. Equality and hashing use all three fields, treating two nulls as equal, and accept only
 * objects of exactly this class, so a subclass instance never equals a base one.
 */
package app.model.parse;

public class ParseObjectImpl implements ParseObject2 {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass keeps equals symmetric when subclasses exist and guarantees that the
        // cast below succeeds.
        if (o == null || ParseObjectImpl.class != o.getClass()) return false;

        ParseObject2 that = (ParseObject2) o;

        if (getObjectId() != null ? !getObjectId().equals(that.getObjectId()) : that.getObjectId() != null)
            return false;
        if (getCreatedAt() != null ? !getCreatedAt().equals(that.getCreatedAt()) : that.getCreatedAt() != null)
            return false;
        return !(getUpdatedAt() != null ? !getUpdatedAt().equals(that.getUpdatedAt()) : that.getUpdatedAt() != null);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same fields, in the same order as equals; a null
        // field adds 0, so an object with every field null hashes to 0.
        int result = getObjectId() != null ? getObjectId().hashCode() : 0;
        result = 31 * result + (getCreatedAt() != null ? getCreatedAt().hashCode() : 0);
        result = 31 * result + (getUpdatedAt() != null ? getUpdatedAt().hashCode() : 0);
        return result;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String toString() {
        return "ParseObject{" +
                "objectId=" + objectId +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
