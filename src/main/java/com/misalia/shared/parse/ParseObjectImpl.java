/*
 * Mutable holder for a record's id and creation and update timestamps, all kept as plain strings;
 * equals and hashCode compare all three fields by value, and Builder fills one instance through
 * the setters.
 */
package com.misalia.shared.parse;

public class ParseObjectImpl implements ParseObject {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String objectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String createdAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String updatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so only another ParseObjectImpl can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        ParseObject that = (ParseObject) o;

        // Fields are compared in order and the first mismatch returns false; two nulls match.
        if (objectId() != null ? !objectId().equals(that.objectId()) : that.objectId() != null) return false;
        if (createdAt() != null ? !createdAt().equals(that.createdAt()) : that.createdAt() != null) return false;
        return updatedAt() != null ? updatedAt().equals(that.updatedAt()) : that.updatedAt() == null;

    }

    @Override
    public int hashCode() {
        int result = 0;
        // Seeded with 0 and folded with 31 in field order; a null field adds 0, so three null
        // fields hash to 0.
        result = 31 * result + (objectId() != null ? objectId().hashCode() : 0);
        result = 31 * result + (createdAt() != null ? createdAt().hashCode() : 0);
        result = 31 * result + (updatedAt() != null ? updatedAt().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ParseObject{" +
            "objectId=" + objectId +
            ", createdAt=" + createdAt +
            ", updatedAt=" + updatedAt +
            '}';
    }

    public static class Builder {
        /**
         * build returns this same instance every time, so later setter calls change objects
         * already built.
         */
        private ParseObjectImpl instance = new ParseObjectImpl();

        public Builder objectId(String objectId) {
            instance.setObjectId(objectId);
            return this;
        }

        public Builder createdAt(String createdAt) {
            instance.setCreatedAt(createdAt);
            return this;
        }

        public Builder updatedAt(String updatedAt) {
            instance.setUpdatedAt(updatedAt);
            return this;
        }

        public ParseObjectImpl build() {
            return instance;
        }
    }
}
