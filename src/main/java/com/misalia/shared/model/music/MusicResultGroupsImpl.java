/*
 * Mutable page of result groups together with its pagination; both fields are null until set and
 * are kept by reference.
 */
package com.misalia.shared.model.music;

import java.util.List;

/**
 * Equality and hash cover both pagination and the groups list, element order included.
 */
public class MusicResultGroupsImpl implements MusicResultGroups {
    private MusicResultPagination pagination;
    private List<MusicResultGroup> results;

    /**
     * The builder covers only the groups list, so pagination must be set with setPagination.
     * build() hands back the same instance each time, and later builder calls change it.
     */
    public static class Builder {
        private MusicResultGroupsImpl instance;

        public Builder() {
            instance = new MusicResultGroupsImpl();
        }

        public Builder results(List<MusicResultGroup> value) {
            instance.setResults(value);
            return this;
        }

        public MusicResultGroupsImpl build() {
            return instance;
        }

    }

    @Override
    public boolean equals(Object __o) {
        if (this == __o) return true;
        // Matching the exact class means another MusicResultGroups implementation with the same
        // fields is never equal.
        if (__o == null || MusicResultGroupsImpl.class != __o.getClass()) return false;
        else {
            MusicResultGroups that = (MusicResultGroups) __o;

            // Pagination equality is whatever the pagination object's own equals decides.
            if (pagination() != null ? !pagination().equals(that.pagination()) : that.pagination() != null) return false;
            // Groups are compared pairwise in list order, so a reordered page differs.
            if (results() != null ? !results().equals(that.results()) : that.results() != null) return false;

            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        // The hash is built from the same two fields, in the same order, as equals; with both
        // fields null it gives 0.
        result = 31 * result + (pagination() != null ? pagination().hashCode() : 0);
        result = 31 * result + (results() != null ? results().hashCode() : 0);
        return result;
    }

    @Override
    public MusicResultPagination pagination() {
        return pagination;
    }

    @Override
    public List<MusicResultGroup> results() {
        return results;
    }

    public void setPagination(MusicResultPagination pagination) {
        this.pagination = pagination;
    }

    public void setResults(List<MusicResultGroup> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MusicResultGroups{");
        sb.append("pagination=").append(pagination);
        sb.append(", results=").append(results);
        sb.append('}');
        return sb.toString();
    }

}
