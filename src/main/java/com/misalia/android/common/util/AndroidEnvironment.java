/*
 * Two-value enum that distinguishes the development and production environments.
 */
package com.misalia.android.common.util;

public enum AndroidEnvironment {
    DEV, PROD
}
