/*
 * Mutable pointer record with five string fields, each set through its own setter, for example by
 * ParsePointerSerializer.fromJson. Equality compares all five fields in order, treats two nulls as
 * equal and requires the exact same class. hashCode combines the same five fields, so equal
 * pointers hash alike.
 */
package app.model.parse;

public class ParsePointerImpl implements ParsePointer {
    private String objectId;
    private String createdAt;
    private String updatedAt;
    private String className;
    private String type;

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String type() {
        return type;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match rather than instanceof, so another ParsePointer implementation with
        // the same fields is not equal.
        if (o == null || ParsePointerImpl.class != o.getClass()) return false;

        ParsePointer that = (ParsePointer) o;

        // Each check returns false at the first field that differs; a null field matches only
        // another null.
        if (getObjectId() != null ? !getObjectId().equals(that.getObjectId()) : that.getObjectId() != null)
            return false;
        if (getCreatedAt() != null ? !getCreatedAt().equals(that.getCreatedAt()) : that.getCreatedAt() != null)
            return false;
        if (getUpdatedAt() != null ? !getUpdatedAt().equals(that.getUpdatedAt()) : that.getUpdatedAt() != null)
            return false;
        if (getClassName() != null ? !getClassName().equals(that.getClassName()) : that.getClassName() != null)
            return false;
        return !(type() != null ? !type().equals(that.type()) : that.type() != null);

    }

    @Override
    public int hashCode() {
        // Starts from the id hash, then for each further field multiplies by 31 and adds that
        // field's hash, or 0 for null. Example: all five fields null gives 0 at every step, while
        // a null field still shifts earlier fields' contributions by the factor 31.
        int result = getObjectId() != null ? getObjectId().hashCode() : 0;
        result = 31 * result + (getCreatedAt() != null ? getCreatedAt().hashCode() : 0);
        result = 31 * result + (getUpdatedAt() != null ? getUpdatedAt().hashCode() : 0);
        result = 31 * result + (getClassName() != null ? getClassName().hashCode() : 0);
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Concatenates the fields directly, so null values appear as the text null.
        return "ParsePointer{" +
                "objectId=" + objectId +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", className=" + className +
                ", type=" + type +
                '}';
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
