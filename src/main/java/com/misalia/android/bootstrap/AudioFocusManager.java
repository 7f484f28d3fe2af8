package com.misalia.android.bootstrap;

import android.content.Context;
import android.media.AudioManager;

import com.misalia.android.AmpApplication;

/**
 * Holds the app's music audio focus. The listener hears each gain or loss of focus; a loss
 * that is only transient counts as a loss too.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public interface FocusListener {
        void onFocusChanged(boolean isAvailable);
    }

    private FocusListener listener;

    private boolean focusAvailable;

    private AudioManager audioManager() {
        return (AudioManager) AmpApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(FocusListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isFocusAvailable() {
        return focusAvailable;
    }

    public synchronized void acquireFocus() {
        final int result = audioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        setFocusAvailable(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    public synchronized void abandonFocus() {
        audioManager().abandonAudioFocus(this);
        setFocusAvailable(false);
    }

    /**
     * Asks for focus again, for example when the app goes to the background while another app
     * took it.
     */
    public synchronized void reacquireFocus() {
        audioManager().abandonAudioFocus(this);
        acquireFocus();
    }

    @Override
    public synchronized void onAudioFocusChange(int focusChange) {
        setFocusAvailable(focusChange == AudioManager.AUDIOFOCUS_GAIN);
    }

    private void setFocusAvailable(boolean available) {
        final boolean changed = focusAvailable != available;
        focusAvailable = available;
        if (changed && listener != null) {
            listener.onFocusChanged(available);
        }
    }
}
