/*
 * Declares a single no-argument refresh method for implementers to define.
 */
package com.misalia.core.utils;

public interface Refreshable {
    void refresh();
}
