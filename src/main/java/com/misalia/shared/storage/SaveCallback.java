/*
 * Receives the name of an item once saving it has completed.
 */
package com.misalia.shared.storage;

public interface SaveCallback {
    void completed(String pName);
}
