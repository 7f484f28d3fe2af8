/*
 * Maps the three ways an in-app notification can close to fixed strings; the two dismissals carry
 * a dismiss_ prefix that their constant names lack.
 */
package com.misalia.shared.analytics;

public class InAppNotificationAnalytics {

    public enum CloseTrigger {
        NEUTRAL("dismiss_neutral"),
        USER("dismiss_user"),
        CLICK("click");

        private final String value;

        CloseTrigger(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
