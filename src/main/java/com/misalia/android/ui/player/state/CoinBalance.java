package com.misalia.android.ui.player.state;

import androidx.lifecycle.LiveData;

/**
 * The user's coin count as the sticker screens show it. It is not loaded until a first value
 * is set; add() counts coins on top of the current balance.
 */
public class CoinBalance extends LiveData<Integer> {

  public void add(int coins) {
    setValue(getBalance() + coins);
  }

  public int getBalance() {
    Integer balance = getValue();
    return balance == null ? 0 : balance;
  }

  public boolean isLoaded() {
    return getValue() != null;
  }
}
