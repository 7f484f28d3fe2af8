/*
 * Holds coin-purchase state, its own balance object and a purchase notification for a
 * coin-purchase screen. notifyPurchase sets a Unit value, which observers of getPurchaseEvent
 * receive.
 */
package com.misalia.android.ui.player.coins;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.misalia.android.ui.player.state.CoinBalance;
import app.async.Unit;

public class CoinPurchaseViewModel extends ViewModel {
  private final CoinPurchaseState coinPurchaseState;
  private final CoinBalance stickerCatalog;
  private final MutableLiveData<Unit> purchaseEvent;

  public CoinPurchaseViewModel() {
    // Each instance creates its own state and balance, separate from those created by
    // StickerPickerViewModel.
    coinPurchaseState = new CoinPurchaseState();
    stickerCatalog = new CoinBalance();
    purchaseEvent = new MutableLiveData<>();
  }

  CoinPurchaseState getCoinPurchaseState() {
    return coinPurchaseState;
  }

  CoinBalance getStickerCatalog() {
    return stickerCatalog;
  }

  LiveData<Unit> getPurchaseEvent() {
    return purchaseEvent;
  }

  void notifyPurchase() {
    purchaseEvent.setValue(Unit.INSTANCE);
  }
}
