/*
 * Writes PartyChatFragment's fields directly from the same package, with no null checks and no
 * required order of calls.
 */
package com.misalia.android.ui.player;

import android.view.inputmethod.InputMethodManager;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.ui.player.broadcast.SpeakerDevicesLiveData;

/**
 * Sets the package-private dependencies of PartyChatFragment. Each setter writes one field.
 */
public final class PartyChatFragmentBinder {

  /**
   * The field named messageSource holds a ParseUserProvider.
   */
  public static void setMessageSource(PartyChatFragment instance, ParseUserProvider messageSource) {
    instance.messageSource = messageSource;
  }

  public static void setInputMethodManager(PartyChatFragment instance, InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  /**
   * The field named playerViewModel receives a SpeakerDevicesLiveData, not a view model.
   */
  public static void setPlayerViewModel(PartyChatFragment instance, SpeakerDevicesLiveData playerViewModel) {
    instance.playerViewModel = playerViewModel;
  }
}
