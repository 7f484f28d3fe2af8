/*
 * Mutable sticker value that the converter fills through its setters, holding the nine fields
 * exposed by Sticker and its parent. Equality and hashing cover all nine fields and require the
 * exact StickerModel class. toString prints all of them.
 */
package app.sticker;

import app.social.party.item.StickerInfo2;

public class StickerModel implements Sticker {
    private String objectId;
    private String createdAt;
    private String updatedAt;
    private String name;

    private String version;

    private StickerInfo2.StickerStyle style;
    private String thumbnail;
    private Double price;
    private String data;

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public String data() {
        return data;
    }

    /**
     * Two instances are equal only when both are exactly StickerModel and each field pair is
     * either null on both sides or equal under equals; subclasses never match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || StickerModel.class != other.getClass()) return false;

        final Sticker sticker = (Sticker) other;

        if (getObjectId() != null ? !getObjectId().equals(sticker.getObjectId()) : sticker.getObjectId() != null)
            return false;
        if (getCreatedAt() != null ? !getCreatedAt().equals(sticker.getCreatedAt()) : sticker.getCreatedAt() != null)
            return false;
        if (getUpdatedAt() != null ? !getUpdatedAt().equals(sticker.getUpdatedAt()) : sticker.getUpdatedAt() != null)
            return false;
        if (name() != null ? !name().equals(sticker.name()) : sticker.name() != null)
            return false;
        if (version() != null ? !version().equals(sticker.version()) : sticker.version() != null)
            return false;
        if (style() != null ? !style().equals(sticker.style()) : sticker.style() != null)
            return false;
        if (getThumbnail() != null ? !getThumbnail().equals(sticker.getThumbnail()) : sticker.getThumbnail() != null)
            return false;
        // Double.equals compares bit patterns, so prices of 0.0 and -0.0 differ while two NaN
        // prices count as equal.
        if (price() != null ? !price().equals(sticker.price()) : sticker.price() != null)
            return false;
        return data() != null ? data().equals(sticker.data()) : sticker.data() == null;
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    /**
     * Setters change fields that equals and hashCode read, so an instance must not be altered
     * while it is held in a hash-based set or used as a map key.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setData(String data) {
        this.data = data;
    }


    /**
     * Combines the same nine fields in the same order as equals, counting null as zero, so equal
     * objects hash alike. Example: with only objectId set to a string whose hash is h, each of the
     * eight later steps multiplies by 31, giving h times 31 to the eighth in wrapping int
     * arithmetic.
     */
    @Override
    public int hashCode() {
        int result = getObjectId() != null ? getObjectId().hashCode() : 0;
        result = 31 * result + (getCreatedAt() != null ? getCreatedAt().hashCode() : 0);
        result = 31 * result + (getUpdatedAt() != null ? getUpdatedAt().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (version() != null ? version().hashCode() : 0);
        result = 31 * result + (style() != null ? style().hashCode() : 0);
        result = 31 * result + (getThumbnail() != null ? getThumbnail().hashCode() : 0);
        result = 31 * result + (price() != null ? price().hashCode() : 0);
        result = 31 * result + (data() != null ? data().hashCode() : 0);
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The price is boxed, so a missing price stays null and differs from zero in both equals and
     * hashCode.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * A null style is allowed; encode then writes null under the style key.
     */
    public void setStyle(StickerInfo2.StickerStyle style) {
        this.style = style;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String name() {
        return name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public Double price() {
        return price;
    }

    @Override
    public StickerInfo2.StickerStyle style() {
        return style;
    }

    /**
     * Prints every field, with null fields shown as null, under the ParseSticker label.
     */
    @Override
    public String toString() {
        return "ParseSticker{" +
                "objectId=" + objectId +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", name=" + name +
                ", version=" + version +
                ", style=" + style +
                ", thumbnail=" + thumbnail +
                ", price=" + price +
                ", data=" + data +
                '}';
    }

    @Override
    public String version() {
        return version;
    }
}
