/*
 * Mutable CoinPackageModel holding two doubles. Its equals and hashCode follow the bitwise double
 * comparison, and its toString is for display.
 */
package com.misalia.shared.model.configuration.experiments;

public class CoinPackageModelImpl implements CoinPackageModel {
    private double coins;
    private double price;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so other CoinPackageModel implementations are never
        // equal to this one.
        if (o == null || CoinPackageModelImpl.class != o.getClass()) return false;
        CoinPackageModel that = (CoinPackageModel) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // hash built from doubleToLongBits.
        if (Double.compare(that.coins(), coins()) != 0) return false;
        if (Double.compare(that.price(), price()) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        long temp;
        temp = Double.doubleToLongBits(coins());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(price());
        // Each double is folded by XORing its high and low 32 bits; for example coins 1.0 (bits
        // 0x3FF0000000000000) contributes 0x3FF00000, which is then multiplied by 31 before price
        // is added.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public double coins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    @Override
    public double price() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CoinPackageModel{");
        sb.append("coins=").append(coins);
        sb.append(", price=").append(price);
        sb.append('}');
        return sb.toString();
    }
}
