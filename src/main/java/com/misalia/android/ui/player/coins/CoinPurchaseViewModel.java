package com.misalia.android.ui.player.coins;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.n;

import com.misalia.android.ui.player.state.CoinBalance;
import com.misalia.shared.util.Unit;

/**
 * Builds its own CoinPurchaseState and CoinBalance, separate instances from the ones
 * StickerPickerViewModel constructs.
 */
public class CoinPurchaseViewModel extends ViewModel {
  private final CoinPurchaseState coinPurchaseState;
  private final CoinBalance stickerCatalog;
  private final n<Unit> purchaseEvent;

  public CoinPurchaseViewModel() {
    coinPurchaseState = new CoinPurchaseState();
    stickerCatalog = new CoinBalance();
    purchaseEvent = new n<>();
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

  /**
   * Fires on every call, with no check of the purchase state.
   */
  void notifyPurchase() {
    purchaseEvent.a(Unit.INSTANCE);
  }
}
