/*
 * Names the formats a promotion can take, each declared with a lowercase label string.
 */
package app.tracking;

public enum PromoFormat {
    FULLSCREEN("fullscreen"),
    BANNER("banner"),
    CREATE_PARTY("create_party"),
    PRIVATE_PARTY_SETTING("private_party_setting"),
    PRIVATE_PARTY_POPUP("private_party_popup"),
    HOTSPOT_SCAN("hotspot_scan"),
    HOME("home");

    PromoFormat(String value) {

    }
}
