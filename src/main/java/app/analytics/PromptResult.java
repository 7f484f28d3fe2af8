/*
 * Lists the outcomes a prompt can end with, each tied to the lowercase string returned by
 * getValue.
 */
package app.analytics;

public enum PromptResult {
    POSITIVE("positive"),
    NEGATIVE("negative"),
    NEUTRAL("neutral"),
    CANCEL("cancel"),
    DO_NOT_ASK_AGAIN("do_not_ask_again"),
    REMIND_ME_LATER("remind_me_later"),
    TIMEOUT("timeout"),;

    private final String value;

    PromptResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
