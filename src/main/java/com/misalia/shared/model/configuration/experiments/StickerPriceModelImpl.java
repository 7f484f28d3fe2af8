/*
 * Mutable value holder behind StickerPriceModel, filled through setters by the mapper and compared
 * by type and price.
 */
package com.misalia.shared.model.configuration.experiments;

import app.social.party.item.StickerInfo;

public class StickerPriceModelImpl implements StickerPriceModel {
    private StickerInfo.StickerType type;
    private double price;

    @Override
    public double price() {
        return this.price;
    }

    @Override
    public StickerInfo.StickerType type() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (StickerPriceModelImpl.class != obj.getClass()) {
            return false;
        } else {
            StickerPriceModel other = (StickerPriceModel)obj;
            if (this.type() != null) {
                if (!this.type().equals(other.type())) {
                    return false;
                }
            } else if (other.type() != null) {
                return false;
            }

            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
            // the bit-based hash below.
            return Double.compare(this.price(), other.price()) == 0;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.type() != null ? this.type().hashCode() : 0);
        long v = Double.doubleToLongBits(this.price());
        // Because >>> binds tighter than ^, this folds the high 32 bits into the low ones: price
        // 2.0 has bits 0x4000000000000000, folding gives 0x4000000040000000, and the int cast
        // keeps 0x40000000.
        result = 31 * result + (int)(v ^ v >>> 32);
        return result;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setType(StickerInfo.StickerType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StickerPriceModel{type=" + this.type + ", price=" + this.price + "}";
    }
}
