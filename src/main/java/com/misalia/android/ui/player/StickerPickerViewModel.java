/*
 * Drives a sticker picker from the party session's sticker shop. It turns the shop's products into
 * display items and, when a sticker is picked, checks whether the user can afford it. It reports
 * each outcome through its own Unit-typed field: go to the player, buy coins, or invite for a coin
 * reward. The invite reward is read once from the experiment config and feeds the title, the
 * reward display and the balance credit. The session's sticker cooldown start is shared state:
 * once a successful pick sets it, later picks are ignored. The constructor sets the title and
 * reads the stickers, while status texts wait for loadPartyCode.
 */
package com.misalia.android.ui.player;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;
import android.content.Context;

import com.misalia.android.R;
import com.misalia.android.session.PartyRole;
import com.misalia.android.session.PartySession;
import com.misalia.android.ui.common.livedata.LiveDataUtils;
import com.misalia.android.ui.player.coins.CoinPurchaseState;
import com.misalia.android.ui.player.helpers.StickerImages;
import com.misalia.android.ui.player.model.StickerItem;
import com.misalia.android.ui.player.state.CoinBalance;
import com.misalia.android.ui.player.state.CoinsProgressLiveData;
import com.misalia.android.ui.player.state.RemainingCoinsLiveData;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.events.CoinsAction;
import com.misalia.shared.experiments.ExperimentMonitor;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.party.Party;
import com.misalia.shared.party.StickerShop;
import com.misalia.shared.party.stickers.Sticker;
import com.misalia.shared.party.stickers.StickerProduct;
import com.misalia.shared.util.FunctionalList;
import com.misalia.shared.util.Promise;
import com.misalia.shared.util.Unit;

public class StickerPickerViewModel extends AndroidViewModel {
  private final n<FunctionalList<StickerItem>> stickerResults;
  private final CoinBalance stickerCatalog;
  private final RemainingCoinsLiveData remainingCoins;
  private final CoinsProgressLiveData coinsLiveData;
  private final n<Unit> coinsShortageEvent;
  private final n<Unit> goToPlayerEvent;
  private final n<String> titleText;
  private final n<String> hostStatusText;
  private final n<String> guestStatusText;
  private final n<Unit> rewardedInviteEvent;
  private final n<Integer> coinsRewardDisplay;
  private final n<Integer> coinsEarned;
  private final n<Unit> coinPurchaseEvent;
  private final CoinPurchaseState coinPurchaseState;
  /**
   * Cast from the config value to int, so any fractional reward is dropped.
   */
  private final int coinsReward;
  private Promise<Sticker> selectedSticker;
  private PartySession partyComponent;

  public StickerPickerViewModel(Application application,
                                PartySession partyComponent) {
    super(application);
    stickerResults = new n<>();
    stickerCatalog = new CoinBalance();
    coinsShortageEvent = new n<>();
    goToPlayerEvent = new n<>();
    titleText = new n<>();
    hostStatusText = new n<>();
    guestStatusText = new n<>();
    rewardedInviteEvent = new n<>();
    coinsRewardDisplay = new n<>();
    coinsEarned = new n<>();
    coinPurchaseEvent = new n<>();
    coinPurchaseState = new CoinPurchaseState();
    coinsReward = (int) ExperimentMonitor.getInstance().getConfig().coinsRewardForInvite();
    selectedSticker = Promise.empty();
    this.partyComponent = partyComponent;
    // Built with 1000, the same value isAtCap treats as the cap.
    this.coinsLiveData = new CoinsProgressLiveData(partyComponent, 1000);
    remainingCoins = new RemainingCoinsLiveData(partyComponent);
    updateTitle();
    observeStickers();
  }

  LiveData<FunctionalList<StickerItem>> getStickers() {
    return stickerResults;
  }

  LiveData<Unit> getCoinsShortageEvent() {
    return coinsShortageEvent;
  }

  CoinBalance getStickerCatalog() {
    return stickerCatalog;
  }

  LiveData<String> getTitleText() {
    return titleText;
  }

  LiveData<Unit> getGoToPlayerEvent() {
    return goToPlayerEvent;
  }

  LiveData<Integer> getCoinsProgress() {
    return coinsLiveData;
  }

  LiveData<Boolean> isNotAtCap() {
    return LiveDataUtils.map(isAtCap(), isAtCap -> !isAtCap);
  }

  LiveData<Boolean> isAtCap() {
    // A null progress counts as at cap, so isNotAtCap and isBelowCap stay false until a value
    // arrives; 1000 gives true, 999 gives false.
    return LiveDataUtils.map(coinsLiveData, coins -> coins == null || coins == 1000);
  }

  LiveData<Integer> getRemainingCoins() {
    return remainingCoins;
  }

  LiveData<String> getHostStatusText() {
    return hostStatusText;
  }

  LiveData<String> getGuestStatusText() {
    return guestStatusText;
  }

  LiveData<Integer> getCoinsRewardDisplay() {
    return coinsRewardDisplay;
  }

  LiveData<Unit> getRewardedInviteEvent() {
    return rewardedInviteEvent;
  }

  LiveData<Integer> getCoinsEarned() {
    return coinsEarned;
  }

  LiveData<Unit> getCoinPurchaseEvent() {
    return coinPurchaseEvent;
  }

  LiveData<Boolean> isBelowCap() {
    return LiveDataUtils.map(isAtCap(), isAtCap -> !isAtCap);
  }

  boolean hasPartyStarted() {
    // Zero means no cooldown has begun; startStickerCooldown in onStickerSelected makes this true
    // for later calls.
    return partyComponent.getStickerCooldownStart() != 0;
  }

  /**
   * Looks the sticker up by name in the current shop; with no party or no matching name, canAfford
   * is false. An affordable pick stores the sticker for trackStickerSent, starts the cooldown and
   * goes to the player. Otherwise, unavailable billing sets coinPurchaseEvent and available
   * billing sets coinsShortageEvent.
   */
  void onStickerSelected(StickerItem stickerItem) {
    if (hasPartyStarted()) {
      return;
    }
    getPartyStream().ifPresent(state -> {
      Promise<Sticker> resultPromise = getStickerResults(stickerItem.getName());
      boolean canAfford = resultPromise.map(state::canAfford).orElse(false);
      if (canAfford) {
        selectedSticker = resultPromise;
        partyComponent.startStickerCooldown();
        goToPlayerEvent.a(Unit.INSTANCE);
      } else if (!coinPurchaseState.getBillingStatus().isAvailable()) {
        coinPurchaseEvent.a(Unit.INSTANCE);
      } else {
        coinsShortageEvent.a(Unit.INSTANCE);
      }
    });
  }

  void onGetCoinsClicked() {
    // Invites give nothing once the reward is claimed or when the reward is zero, so the code
    // falls back to onCoinsRequired.
    if (!canInviteForCoins()) {
      onCoinsRequired();
    } else {
      coinsRewardDisplay.a(coinsReward);
    }
  }

  void loadPartyCode() {
    // Publishes the party code only when one exists and passes the filter; the role decides
    // whether it goes to the host or the guest text.
    partyComponent.getPartyInfo().map(PartyInfo::code).filter(com.dralanor.coffeeshop.util.b_2::b).ifPresent(this::updateStatusText);
  }

  void onInviteResult(int resultCode) {
    // Credits the reward only on RESULT_OK and only if it was not already claimed. Setting the
    // flag first makes canInviteForCoins false, so updateTitle switches to the get-more-coins
    // string.
    if (resultCode == Activity.RESULT_OK && !isPartyHost()) {
      partyComponent.getUserProfile().setInviteRewardClaimed(true);
      stickerCatalog.add(coinsReward);
      coinsEarned.a(coinsReward);
      updateTitle();
    }
    // The player is shown whatever the invite result was.
    goToPlayerEvent.a(Unit.INSTANCE);
  }

  void onCoinsScreenClosed() {
    // Leaves for the player only when the balance is exactly zero.
    if (stickerCatalog.getBalance() == 0) {
      goToPlayerEvent.a(Unit.INSTANCE);
    }
  }

  void trackStickerSent() {
    AnalyticsTracker.getInstance().trackStickerSent(getCoinBalance(), selectedSticker);
  }

  void trackCoinsButtonClicked() {
    AnalyticsTracker.getInstance().trackCoinsButtonClicked(getPurchaseType(), !hasPartyStarted(), getCoinBalance());
  }

  boolean isCoinBalanceLoaded() {
    return stickerCatalog.isLoaded();
  }

  private CoinsAction getPurchaseType() {
    // A claimed invite reward maps to BUY; an unclaimed one maps to GET.
    return (isPartyHost()) ? CoinsAction.BUY : CoinsAction.GET;
  }

  void onCoinsRequired() {
    if (!coinPurchaseState.getBillingStatus().isAvailable()) {
      coinPurchaseEvent.a(Unit.INSTANCE);
    } else {
      rewardedInviteEvent.a(Unit.INSTANCE);
    }
  }

  private void observeStickers() {
    // Maps every shop product through toStickerItem and publishes the resulting list.
    getPartyStream().whenPresent(state -> {
      FunctionalList<StickerItem> stickers = state.getStickers()
          .map(StickerPickerViewModel::toStickerItem);
      stickerResults.a(stickers);
    });
  }

  private void updateTitle() {
    titleText.a(buildTitleText());
  }

  private String buildTitleText() {
    // With a reward of 50, this formats get_x_coins with "50"; the string is replaced below when
    // inviting cannot earn coins.
    String titleTextNow = getAppContext().getString(R.string.get_x_coins, String.valueOf(coinsReward));
    if (!canInviteForCoins()) {
      titleTextNow = getAppContext().getString(R.string.get_more_coins);
    }
    return titleTextNow;
  }

  private Promise<StickerShop> getPartyStream() {
    // Reads the party from the session on every call instead of keeping the shop, so each lookup
    // sees the current party.
    return Promise.of(partyComponent.getParty())
        .map(Party::getStickerShop);
  }

  private static StickerItem toStickerItem(StickerProduct stickerData) {
    String stickerName = stickerData.getSticker().getName();
    int imageResourceId = StickerImages.getImageResId(stickerName);
    return new StickerItem(
        stickerName,
        imageResourceId,
        stickerData.isLocked(),
        String.valueOf((int)stickerData.getPrice())
    );
  }

  private boolean isPartyHost() {
    // Reads the claimed-invite flag, not the session role; updateStatusText is the one place that
    // uses the role.
    return partyComponent.getUserProfile().isInviteRewardClaimed();
  }

  private boolean canInviteForCoins() {
    return !isPartyHost() && coinsReward > 0;
  }

  private Context getAppContext() {
    return getApplication().getApplicationContext();
  }

  private double getCoinBalance() {
    return getStickerCatalog().getBalance();
  }

  private void updateStatusText(String statusText) {
    boolean isHost = partyComponent.getRole() == PartyRole.HOST;
    if (isHost) {
      hostStatusText.a(statusText);
    } else {
      guestStatusText.a(statusText);
    }
  }

  private Promise<Sticker> getStickerResults(String stickerKey) {
    // Returns the first product's sticker whose name equals the key, or an empty result if none
    // matches.
    return getPartyStream()
        .map(StickerShop::getStickers)
        .flatMap(page -> page
            .map(StickerProduct::getSticker)
            .findFirst(sticker -> sticker.getName().equals(stickerKey)));
  }
}
