/*
 * Checked exception with the fixed message "App out of date." and no cause.
 */
package com.misalia.android.common;

public class AppOutOfDateException extends Exception {

    public AppOutOfDateException() {
        super("App out of date.");
    }
}
