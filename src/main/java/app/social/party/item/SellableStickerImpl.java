/*
 * Mutable value object for a sticker offered for sale, compared by style info, price, emoji and
 * thumbnail. Values are set through setters or a nested builder that fills one instance created up
 * front, so repeated build calls return that same object.
 */
package app.social.party.item;

public class SellableStickerImpl implements SellableSticker {

    private StickerInfo2 styleInfo;
    /**
     * Read through price() rather than a get-prefixed accessor.
     */
    private double price;
    private String emoji;
    private String thumbnail;

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public StickerInfo2 getStyleInfo() {
        return styleInfo;
    }

    @Override
    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(final String emoji) {
        this.emoji = emoji;
    }

    public void setPrice(final double price) {
        this.price = price;
    }

    public void setStyleInfo(final StickerInfo2 styleInfo) {
        this.styleInfo = styleInfo;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only the exact class compares equal; other SellableSticker implementations never do.
        if (o == null || SellableStickerImpl.class != o.getClass()) {
            return false;
        } else {

            final SellableSticker that = (SellableSticker) o;

            if (getStyleInfo() != null ? !getStyleInfo().equals(that.getStyleInfo()) : that.getStyleInfo() != null) {
                return false;
            }
            // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0.
            if (Double.compare(that.price(), price()) != 0) {
                return false;
            }
            if (getEmoji() != null ? !getEmoji().equals(that.getEmoji()) : that.getEmoji() != null) {
                return false;
            }
            return getThumbnail() != null ? getThumbnail().equals(that.getThumbnail()) : that.getThumbnail() == null;
        }
    }

    /**
     * Uses the same fields as equals, with price folded from its 64-bit pattern into an int, so
     * equal stickers get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (getStyleInfo() != null ? getStyleInfo().hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(price());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getEmoji() != null ? getEmoji().hashCode() : 0);
        result = 31 * result + (getThumbnail() != null ? getThumbnail().hashCode() : 0);
        return result;
    }

    @Override
    public double price() {
        return price;
    }

    @Override
    public String toString() {
        return "SellableSticker{" +
                "styleInfo=" + styleInfo +
                ", price=" + price +
                ", emoji=" + emoji +
                ", thumbnail=" + thumbnail +
                '}';
    }

    public static class SellableStickerBuilder {
        /**
         * The builder's state is the product itself, so a with call after build changes the object
         * already returned.
         */
        private SellableStickerImpl item = new SellableStickerImpl();

        public SellableStickerImpl build() {
            return this.item;
        }

        public SellableStickerBuilder withEmoji(String emoji) {
            this.item.setEmoji(emoji);
            return this;
        }

        public SellableStickerBuilder withPrice(double price) {
            this.item.setPrice(price);
            return this;
        }

        public SellableStickerBuilder withStyleInfo(StickerInfo2 styleInfo) {
            this.item.setStyleInfo(styleInfo);
            return this;
        }

        public SellableStickerBuilder withThumbnail(String thumbnail) {
            this.item.setThumbnail(thumbnail);
            return this;
        }
    }
}
