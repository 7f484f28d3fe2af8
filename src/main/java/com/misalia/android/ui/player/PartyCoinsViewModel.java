package com.misalia.android.ui.player;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.misalia.android.R;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.player.state.CoinBalance;
import com.misalia.android.ui.player.sticker.StickerToSellUiObject;

import app.async.ImmutableList;
import app.async.Unit;

/**
 * Coin and sticker state of StickerPickerFragment: the sticker list, the wallet, the invite reward
 * and the cool-down after a sticker is sent. Purchases are not made here: routeAfterPurchase opens
 * the coin purchase screen.
 */
public class PartyCoinsViewModel extends AndroidViewModel {
  private final PlayerService playerService;
  private final CoinBalance coinBalance;
  private final MutableLiveData<ImmutableList<StickerToSellUiObject>> partyPackages;
  private final MutableLiveData<Unit> walletEmptySignal;
  private final MutableLiveData<Unit> closeSignal;
  private final MutableLiveData<String> titleText;
  private final MutableLiveData<Integer> countdownSeconds;
  private final MutableLiveData<Boolean> progressVisible;
  private final MutableLiveData<Boolean> countdownFinished;
  private final MutableLiveData<Integer> timer;
  private final MutableLiveData<Boolean> countdownActive;
  private final MutableLiveData<String> guestMessage;
  private final MutableLiveData<String> hostMessage;
  private final MutableLiveData<Integer> inviteReward;
  private final MutableLiveData<Unit> lobbySignal;
  private final MutableLiveData<Integer> rewardClaimed;
  private final MutableLiveData<Unit> coinsDialogSignal;
  private final int coinsReward;
  private boolean inviteRewardClaimed;
  private StickerToSellUiObject selectedPackage;

  public PartyCoinsViewModel(Application application, PlayerService playerService) {
    super(application);
    this.playerService = playerService;
    coinBalance = new CoinBalance();
    partyPackages = new MutableLiveData<>();
    walletEmptySignal = new MutableLiveData<>();
    closeSignal = new MutableLiveData<>();
    titleText = new MutableLiveData<>();
    countdownSeconds = new MutableLiveData<>();
    progressVisible = new MutableLiveData<>();
    countdownFinished = new MutableLiveData<>();
    timer = new MutableLiveData<>();
    countdownActive = new MutableLiveData<>();
    guestMessage = new MutableLiveData<>();
    hostMessage = new MutableLiveData<>();
    inviteReward = new MutableLiveData<>();
    lobbySignal = new MutableLiveData<>();
    rewardClaimed = new MutableLiveData<>();
    coinsDialogSignal = new MutableLiveData<>();
    coinsReward = 0;
    partyPackages.setValue(ImmutableList.empty());
    progressVisible.setValue(false);
    countdownFinished.setValue(true);
    countdownActive.setValue(false);
    updateTitle();
  }

  LiveData<ImmutableList<StickerToSellUiObject>> getPartyPackages() {
    return partyPackages;
  }

  LiveData<Unit> getWalletEmptySignal() {
    return walletEmptySignal;
  }

  LiveData<Unit> getCloseSignal() {
    return closeSignal;
  }

  LiveData<Integer> getInviteState() {
    return coinBalance;
  }

  LiveData<String> getTitleText() {
    return titleText;
  }

  LiveData<Integer> getCountdownSeconds() {
    return countdownSeconds;
  }

  LiveData<Boolean> getProgressVisible() {
    return progressVisible;
  }

  LiveData<Boolean> getCountdownFinished() {
    return countdownFinished;
  }

  LiveData<Integer> getTimer() {
    return timer;
  }

  LiveData<Boolean> getCountdownActive() {
    return countdownActive;
  }

  LiveData<String> getGuestMessage() {
    return guestMessage;
  }

  LiveData<String> getHostMessage() {
    return hostMessage;
  }

  LiveData<Integer> getInviteReward() {
    return inviteReward;
  }

  LiveData<Unit> getLobbySignal() {
    return lobbySignal;
  }

  LiveData<Integer> getRewardClaimed() {
    return rewardClaimed;
  }

  LiveData<Unit> getCoinsDialogSignal() {
    return coinsDialogSignal;
  }

  boolean isInviteComplete() {
    return coinBalance.isLoaded();
  }

  /**
   * Ignored while a cool-down runs. An affordable sticker is kept for sendPurchase and closes the
   * sheet; otherwise the wallet is empty and the buy dialog is asked for.
   */
  void onPackageClicked(StickerToSellUiObject pack) {
    if (Boolean.TRUE.equals(countdownActive.getValue())) {
      lobbySignal.setValue(Unit.INSTANCE);
      return;
    }
    if (coinBalance.getBalance() >= Integer.parseInt(pack.getPrice())) {
      selectedPackage = pack;
      closeSignal.setValue(Unit.INSTANCE);
    } else {
      walletEmptySignal.setValue(Unit.INSTANCE);
    }
  }

  void onInviteClicked() {
    if (canInviteForCoins()) {
      inviteReward.setValue(coinsReward);
    } else {
      walletEmptySignal.setValue(Unit.INSTANCE);
    }
  }

  void onCountdownEnded() {
    countdownActive.setValue(false);
    progressVisible.setValue(false);
    countdownFinished.setValue(true);
  }

  void listenPartyCode() {
    playerService.observeCurrentParty()
        .map(info -> info.code())
        .ifPresent(code -> guestMessage.setValue(code));
  }

  void routeAfterPurchase() {
    coinsDialogSignal.setValue(Unit.INSTANCE);
  }

  /**
   * The reward is granted once, on RESULT_OK; the sheet closes whatever the result.
   */
  void onInviteResult(int resultCode) {
    if (resultCode == Activity.RESULT_OK && canInviteForCoins()) {
      inviteRewardClaimed = true;
      coinBalance.add(coinsReward);
      rewardClaimed.setValue(coinsReward);
      updateTitle();
    }
    closeSignal.setValue(Unit.INSTANCE);
  }

  /**
   * Pays for the sticker picked by onPackageClicked, if any; runs each time the sheet closes.
   */
  void sendPurchase() {
    if (selectedPackage != null) {
      coinBalance.add(-Integer.parseInt(selectedPackage.getPrice()));
      selectedPackage = null;
    }
  }

  void notifyPurchaseDone() {
    updateTitle();
  }

  private boolean canInviteForCoins() {
    return !inviteRewardClaimed && coinsReward > 0;
  }

  private void updateTitle() {
    titleText.setValue(canInviteForCoins()
        ? getApplication().getString(R.string.get_x_coins, String.valueOf(coinsReward))
        : getApplication().getString(R.string.get_more_coins));
  }
}
