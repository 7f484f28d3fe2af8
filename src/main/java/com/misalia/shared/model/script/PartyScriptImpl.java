/*
 * Mutable holder of a whole script, its etag and its parts, with value equality over both fields.
 */
package com.misalia.shared.model.script;

import java.util.List;

public class PartyScriptImpl implements PartyScript {
    private String etag;
    /**
     * setParts stores the list reference as given, so later changes the caller makes to that list
     * show up in parts(), equals and hashCode.
     */
    private List<PartyScriptPart> parts;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PartyScriptImpl.class != o.getClass()) return false;
        PartyScript object = (PartyScript) o;
        if (etag() != null ? !etag().equals(object.etag()) : object.etag() != null) {
            return false;
        }
        // List equality, so two scripts match only when their parts are equal element by element
        // and in the same order.
        if (parts() != null ? !parts().equals(object.parts()) : object.parts() != null) {
            return false;
        }
        return true;
    }

    @Override
    public String etag() {
        return etag;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null etag or a null parts list contributes 0 to the hash.
        result = 31 * result + (etag() != null ? etag().hashCode() : 0);
        result = 31 * result + (parts() != null ? parts().hashCode() : 0);
        return result;
    }

    @Override
    public List<PartyScriptPart> parts() {
        return parts;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setParts(List<PartyScriptPart> parts) {
        this.parts = parts;
    }

    @Override
    public String toString() {
        return "PartyScript{" +
                "etag=" + etag +
                ", parts=" + parts +
                "}";
    }
}
