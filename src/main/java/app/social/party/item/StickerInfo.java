/*
 * Sticker contract that exposes style info, an optional string payload and the sender profile. Its
 * nested StickerType enum holds lowercase string values that differ from the constant names.
 */
package app.social.party.item;

import app.async.Option;

public interface StickerInfo {
    StickerInfo2 getStyleInfo();

    Option<String> data();

    UserProfile getSenderInfo();

    enum StickerType {
        POOP("poop"),
        CHAMPAGNE("champagne"),
        MICROPHONE("microphone");

        private final String _value;

        StickerType(String type) {
            this._value = type;
        }

        public String getValue() {
            return _value;
        }
    }
}
