/*
 * Mutable result group filled through its setters or the Builder, with all fields null until set.
 * The setter and accessor pass the results list by reference, so later changes a caller makes to
 * that list show in results(), equals and hashCode.
 */
package com.misalia.shared.model.music;

import java.util.List;

/**
 * Equality and hash cover id, title and the results list, element order included.
 */
public class MusicResultGroupImpl implements MusicResultGroup {
    private String id;
    private String title;
    private List<MusicResult> results;

    /**
     * build() returns the same instance each time.
     */
    public static class Builder {
        /**
         * Each builder call writes into this single object, so values set after build() also reach
         * the group already handed out.
         */
        private MusicResultGroupImpl instance;

        public Builder() {
            instance = new MusicResultGroupImpl();
        }

        public Builder id(String value) {
            instance.setId(value);
            return this;
        }

        public Builder title(String value) {
            instance.setTitle(value);
            return this;
        }

        public Builder results(List<MusicResult> value) {
            instance.setResults(value);
            return this;
        }

        public MusicResultGroupImpl build() {
            return instance;
        }

    }

    @Override
    public boolean equals(Object __o) {
        if (this == __o) return true;
        // Matching the exact class means a group of another MusicResultGroup implementation never
        // equals this one.
        if (__o == null || MusicResultGroupImpl.class != __o.getClass()) return false;
        else {
            MusicResultGroup that = (MusicResultGroup) __o;

            if (id() != null ? !id().equals(that.id()) : that.id() != null) return false;
            if (title() != null ? !title().equals(that.title()) : that.title() != null) return false;
            // List equality compares elements pairwise in order through MusicResult equals, so the
            // same results in another order differ.
            if (results() != null ? !results().equals(that.results()) : that.results() != null) return false;

            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Uses the same fields in the same order as equals, so equal groups share a hash; with all
        // fields null the result is 0.
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (results() != null ? results().hashCode() : 0);
        return result;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public List<MusicResult> results() {
        return results;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replacing the list changes equals and hashCode, so don't call this while the group is in a
     * hashed collection.
     */
    public void setResults(List<MusicResult> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MusicResultGroup{");
        sb.append("id=").append(id);
        sb.append(", title=").append(title);
        sb.append(", results=").append(results);
        sb.append('}');
        return sb.toString();
    }

}
