/*
 * Describes a sticker by style, name, scale, optional version, particle list and a deprecated
 * type; the nested style enum pairs each constant with a lower-case label.
 */
package app.social.party.item;

import app.async.Option;

import java.util.List;

public interface StickerInfo2 {

    StickerStyle style();

    String name();

    double getScale();

    Option<String> version();

    List<ParticleInfo> getParticleInfos();

    StickerInfo.StickerType getDeprecatedType();

    enum StickerStyle {
        PROGRAMMATIC("programmatic"),
        LOTTIE("lottie");

        private final String label;

        StickerStyle(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
