package com.devbrackets.android.exomedia.listener;

/** Stand-in for exomedia's OnPreparedListener (exomedia is not served): the media is ready to play. */
public interface OnPreparedListener {
    void onPrepared();
}
