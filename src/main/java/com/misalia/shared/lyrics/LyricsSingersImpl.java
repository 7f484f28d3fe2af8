/*
 * Mutable implementation of LyricsSingers with value equality over gender and singerIds, either of
 * which may be null. The Builder fills one instance through the setters and returns that same
 * instance from build.
 */
package com.misalia.shared.lyrics;

import java.util.List;

public class LyricsSingersImpl implements LyricsSingers {
    private String gender;
    private List<LyricsSinger> singerIds;


    public LyricsSingersImpl() {
    }

    public String gender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<LyricsSinger> singerIds() {
        return this.singerIds;
    }

    public void setSingerIds(List<LyricsSinger> singerIds) {
        this.singerIds = singerIds;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            LyricsSingers lyricsSingers = (LyricsSingers)obj;
            // Each field is compared null-safely: two nulls count as equal, one null against a
            // value does not.
            if (this.gender() != null) {
                if (!this.gender().equals(lyricsSingers.gender())) {
                    return false;
                }
            } else if (lyricsSingers.gender() != null) {
                return false;
            }

            if (this.singerIds() != null) {
                // List equality goes element by element in order, so the same singers in another
                // order are unequal.
                if (!this.singerIds().equals(lyricsSingers.singerIds())) {
                    return false;
                }
            } else if (lyricsSingers.singerIds() != null) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Example: with gender and singerIds both null the hash is 0; otherwise it is 31 times the
        // gender hash plus the list hash, over the same two fields equals compares.
        int result = this.gender() != null ? this.gender().hashCode() : 0;
        result = 31 * result + (this.singerIds() != null ? this.singerIds().hashCode() : 0);
        return result;
    }

    public String toString() {
        return "LyricsSingers{gender=" + this.gender + ", singerIds=" + this.singerIds + '}';
    }

    public static class Builder {
        /**
         * build returns this object itself, not a copy, so calling gender or singerIds after build
         * changes every object already returned.
         */
        private LyricsSingersImpl instance = new LyricsSingersImpl();

        public Builder() {
        }

        public Builder gender(String gender) {
            this.instance.setGender(gender);
            return this;
        }

        public Builder singerIds(List<LyricsSinger> singerIds) {
            this.instance.setSingerIds(singerIds);
            return this;
        }

        public LyricsSingersImpl build() {
            return this.instance;
        }
    }
}
