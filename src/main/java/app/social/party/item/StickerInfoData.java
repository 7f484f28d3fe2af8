/*
 * Mutable StickerInfo whose three fields are set through setters or through the nested builder.
 * equals requires the same runtime class and compares style info, sender info and data
 * null-safely. hashCode combines the same three fields in the same order, which keeps the two
 * consistent.
 */
package app.social.party.item;

import app.async.Option;

public class StickerInfoData implements StickerInfo {
    /**
     * The Option reference itself may be null. equals and hashCode treat that as its own case,
     * separate from any Option value.
     */
    private Option<String> data;
    private StickerInfo2 styleInfo;
    private UserProfile senderInfo;

    public void setData(Option<String> data) {
        this.data = data;
    }

    @Override
    public StickerInfo2 getStyleInfo() {
        return styleInfo;
    }

    public void setSenderInfo(UserProfile senderInfo) {
        this.senderInfo = senderInfo;
    }

    public void setStyleInfo(StickerInfo2 styleInfo) {
        this.styleInfo = styleInfo;
    }

    @Override
    public Option<String> data() {
        return this.data;
    }

    @Override
    public UserProfile getSenderInfo() {
        return senderInfo;
    }

    /**
     * Each field comparison is null-safe: two nulls match, and a null against a non-null does not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            StickerInfo that = (StickerInfo) obj;
            if (this.getStyleInfo() != null ? !this.getStyleInfo().equals(that.getStyleInfo()) : that.getStyleInfo() != null) {
                return false;
            } else if (this.getSenderInfo() != null ? !this.getSenderInfo().equals(that.getSenderInfo()) : that.getSenderInfo() != null) {
                return false;
            } else if (this.data() != null ? !this.data().equals(that.data()) : that.data() != null) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Uses the 31-multiplier combination, with 0 for a null field. The field order matches
        // equals.
        result = 31 * result + (this.getStyleInfo() != null ? this.getStyleInfo().hashCode() : 0);
        result = 31 * result + (this.getSenderInfo() != null ? this.getSenderInfo().hashCode() : 0);
        result = 31 * result + (this.data() != null ? this.data().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Sticker{styleInfo=" + this.styleInfo + ", senderInfo=" + this.senderInfo + ", data=" + this.data + '}';
    }

    /**
     * Fills and returns one instance created in the constructor. Calling build twice returns the
     * same object, and later with calls change an object already handed out.
     */
    public static class StickerInfoDataBuilder {
        private StickerInfoData instance;

        public StickerInfoDataBuilder() {
            instance = new StickerInfoData();
        }

        public StickerInfoData build() {
            return instance;
        }

        public StickerInfoDataBuilder withData(Option<String> data) {
            instance.setData(data);
            return this;
        }

        public StickerInfoDataBuilder withSenderInfo(UserProfile senderInfo) {
            instance.setSenderInfo(senderInfo);
            return this;
        }

        public StickerInfoDataBuilder withStyleInfo(StickerInfo2 styleInfo) {
            instance.setStyleInfo(styleInfo);
            return this;
        }
    }
}
