/*
 * Mutable implementation of VideoRoomInfo that stores every property in a plain field with a
 * setter. It is filled either field by field, as VideoRoomInfoMapper.fromValue does, or through
 * the nested builder. Equality and hashing cover all nine properties and read them through the
 * interface getters.
 */
package app.renritor;

public class VideoRoomInfoImpl implements VideoRoomInfo {
    private String name;
    private Provider provider;
    private String type;
    private String url;
    private String id;
    private int maxParticipants;
    private int maxParticipantsUpgrade;
    private int minParticipants;
    private int maxParticipantsDowngrade;

    @Override
    public int getMaxParticipants() {
        return maxParticipants;
    }

    @Override
    public int getMaxParticipantsUpgrade() {
        return maxParticipantsUpgrade;
    }

    @Override
    public Provider getProvider() {
        return provider;
    }

    @Override
    public int getMaxParticipantsDowngrade() {
        return maxParticipantsDowngrade;
    }

    @Override
    public int getMinParticipants() {
        return minParticipants;
    }

    /**
     * Covers only four properties: maxParticipants, maxParticipantsUpgrade, provider and type.
     * Name, url, id, minParticipants and maxParticipantsDowngrade stay at null or 0 unless set
     * afterwards through the setters.
     */
    public static class VideoRoomInfoBuilder {
        private VideoRoomInfoImpl videoRoomInfo = new VideoRoomInfoImpl();

        /**
         * Returns the one instance the builder has filled, not a copy. Calling the builder again
         * after build changes that same object, and repeated build calls return the same object.
         */
        public VideoRoomInfoImpl build() {
            return videoRoomInfo;
        }

        public VideoRoomInfoBuilder maxParticipants(int maxParticipants) {
            videoRoomInfo.setMaxParticipants(maxParticipants);
            return this;
        }

        public VideoRoomInfoBuilder maxParticipantsUpgrade(int maxParticipantsUpgrade) {
            videoRoomInfo.setMaxParticipantsUpgrade(maxParticipantsUpgrade);
            return this;
        }

        public VideoRoomInfoBuilder provider(Provider provider) {
            videoRoomInfo.setProvider(provider);
            return this;
        }

        /**
         * Sets the type property; the method name stands as it is.
         */
        public VideoRoomInfoBuilder type2(String type) {
            videoRoomInfo.setType(type);
            return this;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test means a subclass instance or another VideoRoomInfo implementation
        // never equals this one, even with identical values.
        if (o == null || VideoRoomInfoImpl.class != o.getClass()) {
            return false;
        }

        VideoRoomInfo that = (VideoRoomInfo) o;

        // The three strings, the provider and the id are each compared null-safely: two nulls
        // match, while a null and a non-null do not. After that the four ints must be exactly
        // equal.
        if (name() != null ? !name().equals(that.name()) : that.name() != null) {
            return false;
        }
        if (getProvider() != null ? !getProvider().equals(that.getProvider()) : that.getProvider() != null) {
            return false;
        }
        if (type() != null ? !type().equals(that.type()) : that.type() != null) {
            return false;
        }
        if (url() != null ? !url().equals(that.url()) : that.url() != null) {
            return false;
        }
        if (id() != null ? !id().equals(that.id()) : that.id() != null) {
            return false;
        }
        if (getMaxParticipants() != that.getMaxParticipants()) {
            return false;
        }
        if (getMaxParticipantsUpgrade() != that.getMaxParticipantsUpgrade()) {
            return false;
        }
        if (getMinParticipants() != that.getMinParticipants()) {
            return false;
        }
        return getMaxParticipantsDowngrade() == that.getMaxParticipantsDowngrade();
    }

    /**
     * Combines the same nine properties as equals, in the same order, so equal objects get equal
     * hashes. For example, if every string and the provider are null and only maxParticipants is
     * 2, the first five steps leave 0, then the result is 2, 62, 1922 and finally 59582.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (getProvider() != null ? getProvider().hashCode() : 0);
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (url() != null ? url().hashCode() : 0);
        result = 31 * result + (id() != null ? id().hashCode() : 0);
        result = 31 * result + getMaxParticipants();
        result = 31 * result + getMaxParticipantsUpgrade();
        result = 31 * result + getMinParticipants();
        result = 31 * result + getMaxParticipantsDowngrade();
        return result;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String url() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMaxParticipants(int maxParticipants) {
        this.maxParticipants = maxParticipants;
    }

    public void setMaxParticipantsUpgrade(int maxParticipantsUpgrade) {
        this.maxParticipantsUpgrade = maxParticipantsUpgrade;
    }

    public void setMinParticipants(int minParticipants) {
        this.minParticipants = minParticipants;
    }

    public void setMaxParticipantsDowngrade(int maxParticipantsDowngrade) {
        this.maxParticipantsDowngrade = maxParticipantsDowngrade;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * Prints fields directly, so null strings and a null provider show as "null".
     */
    @Override
    public String toString() {
        return "VideoRoomInfo{" +
                "name=" + name +
                ", provider=" + provider +
                ", type=" + type +
                ", url=" + url +
                ", id=" + id +
                ", maxParticipants=" + maxParticipants +
                ", maxParticipantsUpgrade=" + maxParticipantsUpgrade +
                ", minParticipants=" + minParticipants +
                ", maxParticipantsDowngrade=" + maxParticipantsDowngrade +
                '}';
    }
}
