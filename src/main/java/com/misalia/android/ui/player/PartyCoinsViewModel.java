/*
 * Backs the sticker sheet with LiveData that the sheet observes. The constructor copies the wallet
 * balance into a local CoinBalance, lists the session's stickers as UI objects and sets the
 * cool-down flags from the player service. A tap goes through onPackageClicked, which either
 * remembers the sticker and emits closeSignal or emits walletEmptySignal; the sticker is sent only
 * when sendPurchase runs after the sheet closes. Invite taps emit the reward amount.
 * onInviteResult credits that reward once per party, to both the wallet and the local balance, and
 * then refreshes the title.
 */
package com.misalia.android.ui.player;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.misalia.android.R;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.player.state.CoinBalance;
import com.misalia.android.ui.player.helpers.ReactionResources;
import com.misalia.android.ui.player.progress.ElapsedSecondsLiveData;
import com.misalia.android.ui.player.progress.StickerProgressLiveData;
import com.misalia.android.ui.player.sticker.StickerToSellUiObject;

import app.async.ImmutableList;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.money.Wallet;
import app.shared.SharedContainerHolder;
import app.social.party.PartySession;
import app.social.party.item.SellableSticker;

/**
 * Coin and sticker state of StickerPickerFragment: the party's stickers (StickerManager's, cheapest
 * first), the wallet, the invite reward and the cool-down after a sticker is sent. Coins are not
 * bought here: routeAfterPurchase opens the coin purchase screen.
 */
public class PartyCoinsViewModel extends AndroidViewModel {
  private final PlayerService playerService;
  /**
   * A local copy of the coin count. It is seeded from the wallet once, in the constructor, and
   * then moved by invite rewards and sent stickers without rereading the wallet.
   */
  private final CoinBalance coinBalance;
  private final Wallet wallet;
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
  /**
   * Emits the number of coins an invite would earn; only onInviteClicked sets it.
   */
  private final MutableLiveData<Integer> inviteReward;
  private final MutableLiveData<Unit> lobbySignal;
  /**
   * Emits the amount that onInviteResult has just credited.
   */
  private final MutableLiveData<Integer> rewardClaimed;
  private final MutableLiveData<Unit> coinsDialogSignal;
  /**
   * An experiment value cast to int, so a fractional reward is truncated; a reward of zero or less
   * turns invite rewards off through canInviteForCoins.
   */
  private final int coinsReward;
  /**
   * The sticker picked by onPackageClicked and waiting for sendPurchase, which clears it; null
   * while nothing waits.
   */
  private StickerToSellUiObject selectedPackage;

  public PartyCoinsViewModel(Application application, PlayerService playerService) {
    super(application);
    this.playerService = playerService;
    coinBalance = new CoinBalance();
    partyPackages = new MutableLiveData<>();
    walletEmptySignal = new MutableLiveData<>();
    closeSignal = new MutableLiveData<>();
    titleText = new MutableLiveData<>();
    // The cool-down's share gone by (of 1000) and its seconds left, from the party's cool-down ticks.
    countdownSeconds = new StickerProgressLiveData(playerService, 1000);
    progressVisible = new MutableLiveData<>();
    countdownFinished = new MutableLiveData<>();
    timer = new ElapsedSecondsLiveData(playerService);
    countdownActive = new MutableLiveData<>();
    guestMessage = new MutableLiveData<>();
    hostMessage = new MutableLiveData<>();
    inviteReward = new MutableLiveData<>();
    lobbySignal = new MutableLiveData<>();
    rewardClaimed = new MutableLiveData<>();
    coinsDialogSignal = new MutableLiveData<>();
    wallet = SharedContainerHolder.sharedContainer().getInstance(Wallet.class);
    coinsReward = (int) ExperimentsProvider.getInstance().getExperiments().coinsRewardForInvite();
    // After this add, coinBalance holds a non-null value, so isInviteComplete returns true from
    // construction on.
    coinBalance.add((int) wallet.getBalance());
    // Filled only here: with no session yet, stickers() gives an empty list, and nothing in this
    // class fills it later.
    partyPackages.setValue(stickers().map(PartyCoinsViewModel::toUiObject));
    // The cool-down that a sent sticker started (playerService.reconnect) may still run.
    boolean coolingDown = playerService.getPartyId() > 0;
    progressVisible.setValue(coolingDown);
    // These three flags start in the cool-down state or its opposite; onCountdownEnded moves them
    // to the finished state.
    countdownFinished.setValue(!coolingDown);
    countdownActive.setValue(coolingDown);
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

  /**
   * Exposes the coin balance itself, not a separate invite state.
   */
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
    // Boolean.TRUE.equals treats a null value as no cool-down.
    if (Boolean.TRUE.equals(countdownActive.getValue())) {
      lobbySignal.setValue(Unit.INSTANCE);
      return;
    }
    // With monetization off, every sticker is affordable. Otherwise a balance of 50 keeps a
    // sticker priced "30", and a balance of 20 gets walletEmptySignal. Prices built by toUiObject
    // are whole numbers, so parseInt succeeds on them.
    if (!ExperimentsProvider.getInstance().getExperiments().monetizationEnabled()
        || coinBalance.getBalance() >= Integer.parseInt(pack.getPrice())) {
      selectedPackage = pack;
      closeSignal.setValue(Unit.INSTANCE);
    } else {
      walletEmptySignal.setValue(Unit.INSTANCE);
    }
  }

  void onInviteClicked() {
    // The reward is emitted only while it can still be earned; otherwise the wallet-empty path
    // shows the buy dialog.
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

  /**
   * Puts the current party's code, when there is one, into guestMessage.
   */
  void listenPartyCode() {
    playerService.observeCurrentParty()
        .map(info -> info.code())
        .ifPresent(code -> guestMessage.setValue(code));
  }

  void routeAfterPurchase() {
    coinsDialogSignal.setValue(Unit.INSTANCE);
  }

  /**
   * The reward goes into the wallet once a party, on RESULT_OK; the sheet closes whatever the result.
   */
  void onInviteResult(int resultCode) {
    // The invite is marked shared before the deposit, so a repeated OK result finds
    // canInviteForCoins false and credits nothing more.
    if (resultCode == Activity.RESULT_OK && canInviteForCoins()) {
      playerService.getPartyFlags().markInviteShared();
      wallet.deposit(coinsReward);
      // The reward is credited to the wallet and to the local balance alike, so the shown count
      // stays in step without rereading the wallet.
      coinBalance.add(coinsReward);
      rewardClaimed.setValue(coinsReward);
      // Runs after the mark, so the title switches from the reward offer to the plain text.
      updateTitle();
    }
    closeSignal.setValue(Unit.INSTANCE);
  }

  /**
   * Sends the sticker picked by onPackageClicked, if any, through the party's StickerManager, which
   * takes its price from the wallet; runs each time the sheet closes. A sent sticker starts the
   * cool-down.
   */
  void sendPurchase() {
    if (selectedPackage != null) {
      String name = selectedPackage.getStickerName();
      PartySession session = playerService.getPlayer();
      // Only the UI object was kept, so the sticker is looked up again by name in the current
      // session's list; a sticker that is no longer listed is not sent.
      SellableSticker sticker = stickers().findFirst(s -> s.getStyleInfo().name().equals(name)).orNull();
      // The balance drops only when buySticker returns true; for example, a balance of 50 and a
      // price of "30" leave 20.
      if (session != null && sticker != null && session.getStickerManager().buySticker(sticker.getStyleInfo())) {
        coinBalance.add(-Integer.parseInt(selectedPackage.getPrice()));
        playerService.reconnect();
      }
      // Cleared on every path, so a later close does not send the same sticker twice.
      selectedPackage = null;
    }
  }

  private ImmutableList<SellableSticker> stickers() {
    PartySession session = playerService.getPlayer();
    // Empty when no session is running, so the callers find no stickers rather than failing.
    return session == null ? ImmutableList.empty() : session.getStickerManager().getStickersByPrice();
  }

  /**
   * The price becomes a whole-number string by truncation, so 25.9 gives "25"; onPackageClicked
   * and sendPurchase parse it back.
   */
  private static StickerToSellUiObject toUiObject(SellableSticker sticker) {
    String name = sticker.getStyleInfo().name();
    return new StickerToSellUiObject(name, ReactionResources.getReactionIconRes(name), sticker.getThumbnail(),
        String.valueOf((int) sticker.price()));
  }

  /**
   * Refreshes only the title; the balance is not reloaded here.
   */
  void notifyPurchaseDone() {
    updateTitle();
  }

  private boolean canInviteForCoins() {
    // Once a party: the sheet's view model is made anew each time the sheet opens.
    return !playerService.getPartyFlags().isInviteShared() && coinsReward > 0;
  }

  /**
   * With a reward of 100 that is still unclaimed, the title reads get_x_coins with "100"; once the
   * invite is shared or the reward is zero or less, it reads get_more_coins.
   */
  private void updateTitle() {
    titleText.setValue(canInviteForCoins()
        ? getApplication().getString(R.string.get_x_coins, String.valueOf(coinsReward))
        : getApplication().getString(R.string.get_more_coins));
  }
}
