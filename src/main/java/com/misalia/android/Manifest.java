/*
 * Holds one custom permission name as a compile-time constant inside a nested permission class.
 */
package com.misalia.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.misalia.android.permission.C2D_MESSAGE";
    }
}
