/*
 * Mutable holder for nextPageToken, filled through its setter by MusicResultPaginationMapper;
 * equality holds only within the exact class and compares the token, with two nulls matching.
 */
package com.misalia.shared.model.music;

public class MusicResultPaginationImpl implements MusicResultPagination {
    private String nextPageToken;

    @Override
    public boolean equals(Object __o) {
        if (this == __o) return true;
        if (__o == null || MusicResultPaginationImpl.class != __o.getClass()) return false;
        else {
            MusicResultPagination that = (MusicResultPagination) __o;

            if (nextPageToken() != null ? !nextPageToken().equals(that.nextPageToken()) : that.nextPageToken() != null)
                return false;

            return true;
        }
    }

    /**
     * Starts at 0, so the hash is 31*0 plus the token's hash, which is just the token's String
     * hash, or 0 when the token is null.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (nextPageToken() != null ? nextPageToken().hashCode() : 0);
        return result;
    }

    @Override
    public String nextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MusicResultPagination{");
        sb.append("nextPageToken=").append(nextPageToken);
        sb.append('}');
        return sb.toString();
    }

}
