/*
 * Mutable holder for a sticker price experiment: name and ratio plus the list of prices, set
 * through setters and compared on all three fields.
 */
package com.misalia.shared.model.configuration.experiments;

import java.util.List;

public class StickersPriceExperimentImpl implements StickersPriceExperiment {
    private String name;
    private double ratio;
    /**
     * Stored as given by setStickersPrice; when filled by the mapper it is an unmodifiable list,
     * or null.
     */
    private List<StickerPriceModel> stickersPrice;

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public double ratio() {
        return this.ratio;
    }

    @Override
    public List<StickerPriceModel> stickersPrice() {
        return this.stickersPrice;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (StickersPriceExperimentImpl.class != obj.getClass()) {
            return false;
        } else {
            StickersPriceExperiment other = (StickersPriceExperiment)obj;
            if (this.name() != null) {
                if (!this.name().equals(other.name())) {
                    return false;
                }
            } else if (other.name() != null) {
                return false;
            }

            if (Double.compare(this.ratio(), other.ratio()) != 0) {
                return false;
            } else {
                if (this.stickersPrice() != null) {
                    // List.equals compares element by element in order, so the same prices in
                    // another order make the experiments unequal.
                    if (!this.stickersPrice().equals(other.stickersPrice())) {
                        return false;
                    }
                } else if (other.stickersPrice() != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.name() != null ? this.name().hashCode() : 0);
        // ratio is hashed from its raw bits, the same way Double.compare in equals tells 0.0 apart
        // from -0.0.
        long v = Double.doubleToLongBits(this.ratio());
        result = 31 * result + (int)(v ^ v >>> 32);
        // The list hash depends on element order and on each element's hash, consistent with the
        // ordered comparison in equals.
        result = 31 * result + (this.stickersPrice() != null ? this.stickersPrice().hashCode() : 0);
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setStickersPrice(List<StickerPriceModel> stickersPrice) {
        this.stickersPrice = stickersPrice;
    }

    @Override
    public String toString() {
        return "StickersPriceExperiment{name=" + this.name + ", ratio=" + this.ratio + ", stickersPrice=" + this.stickersPrice + "}";
    }
}
