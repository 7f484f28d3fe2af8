/*
 * Two-value enum naming the development and production build environments.
 */
package com.misalia.android.common.helpers;

public enum BuildEnvironment {
    DEV,
    PROD
}
