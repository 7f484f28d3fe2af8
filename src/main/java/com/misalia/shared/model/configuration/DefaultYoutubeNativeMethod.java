/*
 * Choice between two codes, YDL and YTE, with case-insensitive lookup by code and YDL as the
 * fallback.
 */
package com.misalia.shared.model.configuration;

public enum DefaultYoutubeNativeMethod {
    YDL("YDL"), YTE("YTE");

    public static final DefaultYoutubeNativeMethod DEFAULT = YDL;
    final String code;

    DefaultYoutubeNativeMethod(String code) {
        this.code = code;
    }

    public static DefaultYoutubeNativeMethod fromCode(String code) {
        for (DefaultYoutubeNativeMethod method : DefaultYoutubeNativeMethod.values()) {
            // Case is ignored, so ydl matches YDL, while a null code matches nothing and the loop
            // ends with null.
            if (method.code.equalsIgnoreCase(code)) {
                return method;
            }
        }
        return null;
    }

    /**
     * For example, yte gives YTE, while xyz or null gives DEFAULT.
     */
    public static DefaultYoutubeNativeMethod fromCodeOrDefault(String code) {
        DefaultYoutubeNativeMethod method = fromCode(code);
        if (method != null) {
            return method;
        }

        return DEFAULT;
    }

    public String getCode() {
        return code;
    }
}
