/*
 * Maps each way a dialog can be closed to a fixed lowercase string that getValue returns, for
 * example DO_NOT_ASK_AGAIN to do_not_ask_again.
 */
package com.misalia.shared.analytics;

public class DialogAnalytics {

    public enum CloseTrigger {
        POSITIVE("positive"),
        NEGATIVE("negative"),
        NEUTRAL("neutral"),
        CANCEL("cancel"),
        DO_NOT_ASK_AGAIN("do_not_ask_again"),
        TIMEOUT("timeout");

        /**
         * Set once per constant; valueOf expects the name, such as TIMEOUT, not this string.
         */
        private final String value;

        CloseTrigger(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
