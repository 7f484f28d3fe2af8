/*
 * Exception whose message reports a MediaPlayer error's what and extra codes.
 */
package com.devbrackets.android.exomedia.e.c;

import android.media.MediaPlayer;

public class a extends Exception {

    public a(int what, int extra) {
        super(MediaPlayer.class.getName() + " has had the error " + what + " with extras " + extra);
    }

}
