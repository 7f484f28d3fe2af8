package com.misalia.android.audio.aac;

/**
 * Told once when a MediaAacConverter conversion ends: onFinished with the outcome, or onError when
 * the conversion threw.
 */
public interface EncoderCallback {
    void onFinished(boolean success);

    void onError(Throwable exception);
}
