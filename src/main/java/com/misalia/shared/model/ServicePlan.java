/*
 * Lists service tiers, each with a lowercase parameter string, such as go+ for GO_PLUS.
 */
package com.misalia.shared.model;

public enum ServicePlan {
    FREE("free"), PREMIUM("premium"), GO("go"),GO_PLUS("go+"), RED("red");

    private final String param;

    ServicePlan(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
