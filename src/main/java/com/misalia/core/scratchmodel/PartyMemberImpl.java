/*
 * Mutable party member model with id-based equality and a builder that fills one shared instance.
 */
package com.misalia.core.scratchmodel;

public class PartyMemberImpl implements PartyMember {
    private String id;

    @Override
    public String id() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PartyMember that = (PartyMember) o;
        // The exact runtime class must match, so other PartyMember implementations never compare
        // equal; two null ids are equal.
        return id() != null ? id().equals(that.id()) : that.id() == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result += id() != null ? id().hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "PartyMember{id=" + id + "}";
    }

    public static class Builder {
        private PartyMemberImpl instance = new PartyMemberImpl();

        public Builder id(String value) {
            instance.setId(value);
            return this;
        }

        /**
         * Returns the builder's single instance without copying, so calling id again after build
         * changes the object already built.
         */
        public PartyMemberImpl build() {
            return instance;
        }
    }
}
