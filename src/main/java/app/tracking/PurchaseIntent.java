/*
 * Separates getting from buying, each paired with its lowercase string.
 */
package app.tracking;

public enum PurchaseIntent {
    GET("get"),
    BUY("buy");

    private final String value;

    PurchaseIntent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
