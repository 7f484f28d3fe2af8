/*
 * Mutable QueueItemPart holding duration, queue item key, content id, sequence and URI, filled by
 * setters or by a builder that writes into one instance created up front. Equality and hashing
 * cover all five fields, and the content id takes part through its own equals and hashCode.
 */
package app.social.party.item;

public class SimpleQueueItemPart implements QueueItemPart {
    /**
     * Boxed so that a duration can be absent; getDuration returns it unchanged, null included.
     */
    private Long durationMs;
    private String queueItemKey;
    private ContentIdentifier contentId;
    private int sequence;
    private String uri;

    public static class SimpleQueueItemPartBuilder {
        /**
         * Every with call changes this same instance, so build always returns it, and later calls
         * still alter it.
         */
        private SimpleQueueItemPart item = new SimpleQueueItemPart();

        public SimpleQueueItemPart build() {
            return this.item;
        }

        public SimpleQueueItemPartBuilder withContentId(ContentIdentifier id) {
            this.item.setContentId(id);
            return this;
        }

        public SimpleQueueItemPartBuilder withDurationMs(Long durationMs) {
            this.item.setDurationMs(durationMs);
            return this;
        }

        public SimpleQueueItemPartBuilder withQueueItemKey(String queueItemKey) {
            this.item.setQueueItemKey(queueItemKey);
            return this;
        }

        public SimpleQueueItemPartBuilder withSequence(int sequence) {
            this.item.setSequence(sequence);
            return this;
        }

        public SimpleQueueItemPartBuilder withUri(String uri) {
            this.item.setUri(uri);
            return this;
        }
    }

    public void setContentId(final ContentIdentifier contentId) {
        this.contentId = contentId;
    }

    @Override
    public Long getDuration() {
        return durationMs;
    }

    public void setDurationMs(final Long durationMs) {
        this.durationMs = durationMs;
    }

    public void setQueueItemKey(final String queueItemKey) {
        this.queueItemKey = queueItemKey;
    }

    public void setSequence(final int sequence) {
        this.sequence = sequence;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only the exact class compares equal; other QueueItemPart implementations never do.
        if (o == null || SimpleQueueItemPart.class != o.getClass()) {
            return false;
        } else {
            final QueueItemPart that = (QueueItemPart) o;
            // Null-safe comparison: two null durations are equal, and a null duration never equals
            // a non-null one.
            if (getDuration() != null ? !getDuration().equals(that.getDuration()) : that.getDuration() != null) {
                return false;
            }
            if (getQueueItemKey() != null ? !getQueueItemKey().equals(that.getQueueItemKey()) : that.getQueueItemKey() != null) {
                return false;
            }
            if (getContentId() != null ? !getContentId().equals(that.getContentId()) : that.getContentId() != null) {
                return false;
            }
            if (getSequence() != that.getSequence()) {
                return false;
            }
            return uri() != null ? uri().equals(that.uri()) : that.uri() == null;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order as equals; with every field null or zero the result
        // is 0.
        int result = 0;
        result = 31 * result + (getDuration() != null ? getDuration().hashCode() : 0);
        result = 31 * result + (getQueueItemKey() != null ? getQueueItemKey().hashCode() : 0);
        result = 31 * result + (getContentId() != null ? getContentId().hashCode() : 0);
        result = 31 * result + getSequence();
        result = 31 * result + (uri() != null ? uri().hashCode() : 0);
        return result;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public String getQueueItemKey() {
        return queueItemKey;
    }

    @Override
    public ContentIdentifier getContentId() {
        return contentId;
    }

    @Override
    public String toString() {
        return "ZalreTorQueueItemPart{" +
                "durationMs=" + durationMs +
                ", queueItemKey=" + queueItemKey +
                ", contentId=" + contentId +
                ", sequence=" + sequence +
                ", uri=" + uri +
                '}';
    }

    @Override
    public String uri() {
        return uri;
    }
}
