/*
 * Mutable sticker value object: six private fields, filled through setters or the nested builder
 * and read through the StickerInfo2 accessors. equals and hashCode cover the same six fields
 * through the accessors, so two instances holding equal values compare equal and hash alike.
 * toString prints the raw fields. StickerInfoSerializer2.deserialize creates it with the
 * no-argument constructor and then calls each setter.
 */
package app.social.party.item;

import app.async.Option;

import java.util.List;

public class StickerStyleInfo implements StickerInfo2 {

    private StickerStyle style;
    private String name;
    private double scale;
    /**
     * Null when never set, which is not the same as an empty Option; equals and hashCode treat
     * null as a value of its own.
     */
    private Option<String> version;
    private List<ParticleInfo> particleInfos;
    private StickerInfo.StickerType deprecatedType;

    @Override
    public StickerStyle style() {
        return style;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public List<ParticleInfo> getParticleInfos() {
        return particleInfos;
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public StickerInfo.StickerType getDeprecatedType() {
        return deprecatedType;
    }

    public void setDeprecatedType(StickerInfo.StickerType deprecatedType) {
        this.deprecatedType = deprecatedType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticleInfos(List<ParticleInfo> particleInfos) {
        this.particleInfos = particleInfos;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setStyle(StickerStyle style) {
        this.style = style;
    }

    public void setVersion(Option<String> version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass or another StickerInfo2 implementation with
        // the same values is not equal, which keeps equals symmetric; after this check the cast
        // cannot fail.
        if (o != null && StickerStyleInfo.class == o.getClass()) {
            StickerInfo2 target = (StickerInfo2) o;
            if (style() != null ? !style().equals(target.style()) : target.style() != null) {
                return false;
            }
            if (name() != null ? !name().equals(target.name()) : target.name() != null) {
                return false;
            }
            // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the bit-based hash below.
            if (Double.compare(getScale(), target.getScale()) != 0) {
                return false;
            }
            if (version() != null ? !version().equals(target.version()) : target.version() != null) {
                return false;
            }
            if (getParticleInfos() != null ? !getParticleInfos().equals(target.getParticleInfos()) : target.getParticleInfos() != null) {
                return false;
            }
            if (getDeprecatedType() != null ? !getDeprecatedType().equals(target.getDeprecatedType()) : target.getDeprecatedType() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        // Starts at 0 and folds each field in with 31 in a fixed order; every field used here must
        // also be compared in equals, or equal objects could hash differently.
        int result = 0;
        result = prime * result + (style() != null ? style().hashCode() : 0);
        result = prime * result + (name() != null ? name().hashCode() : 0);
        // The double is hashed through its bits, with the upper half XORed onto the lower half;
        // for scale 1.0 the bits are 0x3FF0000000000000, which gives 0x3FF00000 = 1072693248.
        long longHash = Double.doubleToLongBits(getScale());
        result = prime * result + (int) (longHash ^ (longHash >>> 32));
        result = prime * result + (version() != null ? version().hashCode() : 0);
        result = prime * result + (getParticleInfos() != null ? getParticleInfos().hashCode() : 0);
        result = prime * result + (getDeprecatedType() != null ? getDeprecatedType().hashCode() : 0);
        return result;
    }

    @Override
    public Option<String> version() {
        return version;
    }

    @Override
    public String toString() {
        return "StickerStyleInfo{" +
                "style=" + style +
                ", name=" + name +
                ", scale=" + scale +
                ", version=" + version +
                ", particleInfos=" + particleInfos +
                ", deprecatedType=" + deprecatedType +
                '}';
    }

    /**
     * Holds a single instance created up front, and build returns that same instance rather than a
     * copy, so with calls made after build still change it and every build call returns the same
     * object.
     */
    public static class StickerStyleInfoBuilder {

        private StickerStyleInfo item = new StickerStyleInfo();

        public StickerStyleInfo build() {
            return item;
        }

        public StickerStyleInfoBuilder withDeprecatedType(StickerInfo.StickerType deprecatedType) {
            item.setDeprecatedType(deprecatedType);
            return this;
        }

        public StickerStyleInfoBuilder withName(String name) {
            item.setName(name);
            return this;
        }

        public StickerStyleInfoBuilder withParticleInfos(List<ParticleInfo> particleInfos) {
            item.setParticleInfos(particleInfos);
            return this;
        }

        public StickerStyleInfoBuilder withScale(double scale) {
            item.setScale(scale);
            return this;
        }

        public StickerStyleInfoBuilder withStyle(StickerStyle style) {
            item.setStyle(style);
            return this;
        }


        public StickerStyleInfoBuilder withVersion(Option<String> version) {
            item.setVersion(version);
            return this;
        }
    }
}
