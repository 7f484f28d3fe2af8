package com.misalia.shared.httpheader;

/**
 * Labels keep the platform's own spelling, so IOS.getParam() is "iOS" and not the constant's name.
 */
public enum Platform {

    IOS("iOS"),
    ANDROID("Android");

    private final String label;

    Platform(String label) {
        this.label = label;
    }

    public String getParam() {
        return label;
    }

}
