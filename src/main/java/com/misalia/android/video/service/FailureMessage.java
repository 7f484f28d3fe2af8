package com.misalia.android.video.service;

/**
 * Shown implementations return one fixed key string per failure kind.
 */
public interface FailureMessage {

    String getMessageKey();
}
