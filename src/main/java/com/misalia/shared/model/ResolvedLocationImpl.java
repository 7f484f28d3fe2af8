/*
 * Mutable holder behind ResolvedLocation, filled through setters, with value equality over both
 * fields.
 */
package com.misalia.shared.model;

import com.misalia.shared.configuration.annotations.ConfigInfo;

public class ResolvedLocationImpl implements ResolvedLocation {
    private String countryCode;
    private String cityName;

    @Override
    @ConfigInfo("Country code")
    public String countryCode() {
        return countryCode;
    }

    @Override
    @ConfigInfo("City name")
    public String cityName() {
        return cityName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact same class, so a subclass or another ResolvedLocation implementation
        // never compares equal even with the same fields.
        if (ResolvedLocationImpl.class != o.getClass()) return false;

        ResolvedLocation o2 = (ResolvedLocation) o;
        // Each field matches when both sides are null or when they are equal by equals.
        if (countryCode() != null ? !countryCode().equals(o2.countryCode()) : o2.countryCode() != null)
            return false;
        if (cityName() != null ? !cityName().equals(o2.cityName()) : o2.cityName() != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _hashcode = 0;
        // Folds the fields in order with 31: for countryCode "a" and cityName null it gives
        // 31*0+97=97, then 31*97+0=3007, and equal objects always give equal codes.
        _hashcode = 31 * _hashcode + (countryCode() != null ? countryCode().hashCode() : 0);
        _hashcode = 31 * _hashcode + (cityName() != null ? cityName().hashCode() : 0);
        return _hashcode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "ResolvedLocation{" +
                "countryCode=" + countryCode +
                ", cityName=" + cityName +
                '}';
    }
}
