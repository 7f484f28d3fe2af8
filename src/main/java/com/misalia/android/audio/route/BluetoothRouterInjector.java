/*
 * Gives BluetoothRouter the AudioManager that updateSoundState uses, by writing its
 * package-private field.
 */
package com.misalia.android.audio.route;

import android.media.AudioManager;

public final class BluetoothRouterInjector {

  public static void setAudioManager(final BluetoothRouter bluetoothRouter,
      final AudioManager audioManager) {
    bluetoothRouter.audioManager = audioManager;
  }
}
