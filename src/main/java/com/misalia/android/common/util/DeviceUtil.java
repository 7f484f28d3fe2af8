/*
 * Chooses the build environment by comparing fixed string literals, so each result is decided by
 * the literals alone. isDevBuild is false and isProdBuild is true, so getBuildEnvironment returns
 * PROD.
 */
package com.misalia.android.common.util;

public class DeviceUtil {

    public static boolean isDevBuild() {
        return "staging".equals("production");
    }

    public static boolean isProdBuild() {
        return "production".equals("production");
    }

    public static AndroidEnvironment getBuildEnvironment() {
        if (isDevBuild()) {
            return AndroidEnvironment.DEV;
        }
        else if (isProdBuild()) {
            return AndroidEnvironment.PROD;
        }
        return AndroidEnvironment.DEV;
    }

}
