/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.misalia.android.common.view;

class PlayerNotification$1 {
}
