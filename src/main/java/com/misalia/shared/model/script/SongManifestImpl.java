/*
 * Mutable SongManifest holding an etag, a list of parts and a Status; equals, hashCode and
 * toString cover all three fields.
 */
package com.misalia.shared.model.script;

import java.util.List;

public class SongManifestImpl implements SongManifest {
    private String etag;
    private List<PartyScriptPart> parts;
    private Status state;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so subclasses never compare equal and equals stays symmetric.
        if (o == null || SongManifestImpl.class != o.getClass()) {
            return false;
        }

        SongManifestImpl that = (SongManifestImpl) o;

        if (etag() != null ? !etag().equals(that.etag()) : that.etag() != null) {
            return false;
        }

        // Delegates to the list's own equals, so parts must match element by element in the same
        // order.
        if (parts() != null ? !parts().equals(that.parts()) : that.parts() != null) {
            return false;
        }

        return !(state() != null ? !state().equals(that.state()) : that.state() != null);
    }

    @Override
    public String etag() {
        return etag;
    }

    @Override
    public int hashCode() {
        int result = ((etag() != null) ? etag().hashCode() : 0);
        result = 31 * result + ((parts() != null) ? parts().hashCode() : 0);
        result = 31 * result + ((state() != null) ? state().hashCode() : 0);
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
        // Stores the given list reference as is, so later changes a caller makes to a mutable list
        // show up in equals, hashCode and toString.
        this.parts = parts;
    }

    public void setState(Status state) {
        this.state = state;
    }

    @Override
    public Status state() {
        return state;
    }

    @Override
    public String toString() {
        return "SongManifest{"
            + "etag=" + etag
            + ", parts=" + parts
            + ", state=" + state
            + '}';
    }
}
