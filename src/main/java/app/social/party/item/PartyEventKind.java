/*
 * Kinds of party events. Each constant's string value is identical to its constant name, so
 * getValue and name() give the same text for every constant.
 */
package app.social.party.item;

public enum PartyEventKind {
    CHAT_MESSAGE("CHAT_MESSAGE"),
    PARTY_NAME("PARTY_NAME"),
    SONG_JSON("SONG_JSON"),
    OTHER_SONGS_COUNT("OTHER_SONGS_COUNT"),
    STICKER_EMOJI("STICKER_EMOJI"),
    STICKER_THUMBNAIL_URL("STICKER_THUMBNAIL_URL"),
    AMOUNT_COINS("AMOUNT_COINS");

    private final String _value;

    PartyEventKind(String type) {
        this._value = type;
    }

    public String getValue() {
        return _value;
    }

}
