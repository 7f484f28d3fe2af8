/*
 * Bottom sheet that lists stickers with coin prices, shows the coin balance and a cooldown, and
 * leads the user to invite friends or buy coins. onCreateView binds the views, injects
 * dependencies, builds the grid and then subscribes to PartyCoinsViewModel, whose LiveData values
 * drive every view update, dialog, toast and activity launch here. User actions flow back the
 * other way: sticker taps, dialog buttons, the more-coins button, the share screen's result,
 * dismissal and resume each call a view model method. setupRecyclerView must run before
 * bindViewModel, because it creates the adapter that bindViewModel gives a click listener.
 */
package com.misalia.android.ui.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.activity.SharePartyActivity;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.player.coins.CoinPurchaseActivity;
import com.misalia.android.ui.player.sticker.StickerToSellUiObject;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionChoice;
import app.tracking.ActionSource;
import app.tracking.PurchaseIntent;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;
import app.analytics2.IdGenerator;
import app.platform.PreferencesStore;

import java.text.NumberFormat;

public class StickerPickerFragment extends BottomSheetDialogFragment {

  /**
   * Supplied from outside this class; bindViewModel passes it to ViewModelProviders, so it has to
   * be set before onCreateView runs.
   */
  ViewModelProvider.Factory viewModelFactory;

  PreferencesStore walletManager;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.coinBalance) ButtonWithImage coinBalance;
  @BindView(R.id.moreCoins) ButtonWithImage moreCoins;
  @BindView(R.id.pbCoolDown) ProgressBar pbCoolDown;
  @BindView(R.id.tvRemainingCoolDown) TextView tvRemainingCoolDown;
  @BindView(R.id.walletBackground) View walletBackground;

  private PartyCoinsViewModel viewModel;
  private StickerPickerAdapter adapter;
  /**
   * Kept so applyStickerList can change the span count once the grid's width is known.
   */
  private GridLayoutManager layoutManager;

  /**
   * Shown when the lobby signal fires; its OK button tells the view model that the countdown
   * ended.
   */
  private void showComingSoonDialog() {
    OverlayDialog.Builder builder = new OverlayDialog.Builder(
            (StartedStateActivity) getActivity(),
            "coins_coming_soon"
    );
    builder.icon(R.drawable.ic_amp_logo_no_shadow);
    builder.titleRes(R.string.coin_prompt_coolDown_title);
    builder.neutralTextRes(R.string.ui_ok_label);
    builder.neutralListener(this::onComingSoonConfirmed);

    builder.build().canShow();
  }

  /**
   * Inflates a custom layout into a toast centered vertically; the count is formatted with
   * String.valueOf, so 1234 shows as "1234" with no grouping, unlike the balance.
   */
  private void showCoinsGainedToast(int coins) {
    View layout = getLayoutInflater().inflate(R.layout.coins_toast, null);
    TextView toastContent = (TextView) layout.findViewById(R.id.toastContent);
    String content = getString(R.string.stickers_foundCoins, String.valueOf(coins));
    toastContent.setText(content);

    Toast toast = new Toast(getContext());
    toast.setView(layout);
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }

  /**
   * Reports the prompt before showing it; closing the overlay reports CANCEL, while the neutral
   * button reports INVITE and asks the view model to listen for the party code.
   */
  private void showGetCoinsDialog(int coins) {
    AnalyticsReporter.getInstance().reportPromptSystemCoins(PurchaseIntent.GET);
    String title = getString(R.string.stickers_noCoins, String.valueOf(coins));
    String text = getString(R.string.coins_invite_prompt, String.valueOf(coins));
    OverlayDialog.Builder builder = new OverlayDialog.Builder(
            (StartedStateActivity) getActivity(),
            "get_coins"
    );
    builder.icon(R.drawable.ic_amp_logo_no_shadow);
    builder.title(title);
    builder.text(text);
    builder.neutralTextRes(R.string.coins_invite_neutral);
    builder.neutralListener(this::onInviteConfirmed);
    OverlayDialog coinsDialog = builder.build();

    coinsDialog.addCloseCallback(d ->
            AnalyticsReporter.getInstance().reportCloseSystemCoins(ActionChoice.CANCEL)
    );
    coinsDialog.canShow();
  }

  /**
   * Negative reports CANCEL and ends the countdown, positive reports BUY and routes after
   * purchase, and cancelling with back or an outside touch only reports CANCEL.
   */
  private void showBuyCoinsDialog() {
    AnalyticsReporter.getInstance().reportPromptSystemCoins(PurchaseIntent.BUY);

    final AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.coins_get_title)
            .setMessage(R.string.coins_get_text)
            .setNegativeButton(R.string.ui_cancel_label, this::onBuyCancelled)
            .setPositiveButton(R.string.coins_get_purchase, this::onBuyConfirmed)
            .setOnCancelListener((d) -> AnalyticsReporter.getInstance().reportCloseSystemCoins(ActionChoice.CANCEL))
            .create();
    // Colors are applied in the show listener because AlertDialog's getButton returns the buttons
    // only once the dialog has been set up on show.
    dialog.setOnShowListener((d) -> tintDialogButtons(dialog, d));
    dialog.show();
  }

  /**
   * NumberFormat uses the default locale, so 12345 becomes "12,345" in an English locale before it
   * is placed in the balance string.
   */
  private void updateCoinBalance(int userCoins) {
    String format = NumberFormat.getInstance().format(userCoins);
    String text = getString(R.string.coins_balance, format);
    coinBalance.setText(text);
  }

  /**
   * The same number chooses the plural form and fills its placeholder, so 1 uses the singular form
   * and 5 the plural one.
   */
  private void updateCoolDownText(Integer seconds) {
    Resources resources = getResources();
    tvRemainingCoolDown.setText(
            resources.getQuantityString(R.plurals.seconds_remaining, seconds, seconds)
    );
  }

  /**
   * INVISIBLE rather than GONE keeps the text's space, so hiding it does not move neighboring
   * views.
   */
  private void updateCoolDownVisibility(Boolean shouldShow) {
    tvRemainingCoolDown.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
  }

  private void updateMoreCoinsText(String text) {
    moreCoins.setText(text);
  }

  /**
   * Read against the maximum of 1000 set in setupRecyclerView, so a value of 500 fills half the
   * bar.
   */
  private void updateCoolDownProgress(Integer progress) {
    pbCoolDown.setProgress(progress);
  }

  private void setCoolDownVisible(boolean visible) {
    pbCoolDown.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  private void updateStickers(ImmutableList<StickerToSellUiObject> packages) {
    // Let the dimensions be updated first, or the columns don't update properly.
    recyclerView.post(() -> applyStickerList(packages));
  }

  /**
   * Opens the share screen under request code 1014, which onActivityResult sends back to the view
   * model; nothing happens while detached from an activity. senderHost is true for the guest
   * message and false for the host message, as wired in bindViewModel.
   */
  private void shareMessage(String message, boolean senderHost) {
    if (getActivity() != null) {
      ActivityLauncher launcher = SharePartyActivity.newPartyShareBuilder(
              getActivity(),
              ActionSource.GIFT,
              IdGenerator.generateId(),
              message,
              senderHost
      );
      launcher.setRecentsFlag();
      startActivityForResult(launcher.getIntent(), 1014);
    }
  }

  /**
   * A disabled grid is drawn at 30% opacity and an enabled one fully opaque.
   */
  private void setRecyclerEnabled(Boolean enable) {
    recyclerView.setEnabled(enable);
    recyclerView.setAlpha(enable ? 1.0f : 0.3f);
  }

  private void shareMessageDefault(String message) {
    shareMessage(message, false);
  }

  private void shareMessageHighlighted(String message) {
    shareMessage(message, true);
  }

  /**
   * Each column needs the sticker width plus margins and horizontal padding on both sides; e.g.
   * width 1080, sticker 200, margin 8, padding 16 gives 1080 / 248 = 4 columns. An unmeasured view
   * has width 0, which gives 0 columns.
   */
  private int calculateColumnCount() {
    int stickerWidth = getResources().getDimensionPixelSize(R.dimen.sticker_width);
    int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.global_horizontal_padding);
    int margin = getResources().getDimensionPixelSize(R.dimen.margin_chat_item);
    return (int) Math.floor(
            recyclerView.getWidth()
                    / (stickerWidth + (2 * margin) + (2 * horizontalPadding))
    );
  }

  /**
   * These signal handlers ignore the Unit payload, which only marks that the event fired.
   */
  private void onBuyEvent(Unit unit) {
    showBuyCoinsDialog();
  }

  private void onInviteEvent(Unit unit) {
    // dismiss also runs onDismiss, which sends the purchase to the view model.
    dismiss();
  }

  private void onComingSoonEvent(Unit unit) {
    showComingSoonDialog();
  }

  private void onPurchaseActivityEvent(Unit unit) {
    openCoinPurchase();
  }

  private void onComingSoonConfirmed(View view) {
    viewModel.onCountdownEnded();
  }

  private void onInviteConfirmed(View view) {
    AnalyticsReporter.getInstance().reportCloseSystemCoins(ActionChoice.INVITE);
    viewModel.listenPartyCode();
  }

  private void onBuyCancelled(DialogInterface dialogInterface, int i) {
    AnalyticsReporter.getInstance().reportCloseSystemCoins(ActionChoice.CANCEL);
    viewModel.onCountdownEnded();
  }

  private void onBuyConfirmed(DialogInterface dialogInterface, int i) {
    AnalyticsReporter.getInstance().reportCloseSystemCoins(ActionChoice.BUY);
    viewModel.routeAfterPurchase();
  }

  /**
   * Both buttons take colorPrimary, resolved against the fragment's context.
   */
  private void tintDialogButtons(AlertDialog target, DialogInterface d) {
    for (Context context : Option.some(getContext())) {
      target.getButton(DialogInterface.BUTTON_NEGATIVE)
              .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
      target.getButton(AlertDialog.BUTTON_POSITIVE)
              .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }
  }

  /**
   * Columns are capped by the number of stickers, e.g. room for 4 with 2 stickers gives 2; a
   * result of 0 (no stickers or no width) keeps the previous span count, because GridLayoutManager
   * rejects counts below 1.
   */
  private void applyStickerList(ImmutableList packages) {
    int targetColumnCount = calculateColumnCount();
    int finalColumnCount = Math.min(targetColumnCount, packages.size());
    if (finalColumnCount != 0) {
      layoutManager.setSpanCount(finalColumnCount);
    }
    adapter.setStickers(packages);
  }

  private void openCoinPurchase() {
    ActivityLauncher launcher = CoinPurchaseActivity.start(getActivity());
    launcher.slideUp();
    launcher.start();
  }

  /**
   * Each observer is tied to the fragment's lifecycle through observe(this, ...), so updates stop
   * once the fragment is destroyed. The last line needs adapter, which setupRecyclerView creates.
   */
  private void bindViewModel() {
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(PartyCoinsViewModel.class);
    viewModel.getPartyPackages().observe(this, this::updateStickers);

    viewModel.getWalletEmptySignal().observe(this, this::onBuyEvent);
    viewModel.getCloseSignal().observe(this, this::onInviteEvent);
    viewModel.getInviteState().observe(this, this::updateCoinBalance);
    viewModel.getTitleText().observe(this, this::updateMoreCoinsText);

    viewModel.getCountdownSeconds().observe(this, this::updateCoolDownProgress);
    viewModel.getProgressVisible().observe(this, this::setCoolDownVisible);
    viewModel.getCountdownFinished().observe(this, this::setRecyclerEnabled);
    viewModel.getTimer().observe(this, this::updateCoolDownText);
    viewModel.getCountdownActive()
            .observe(this, this::updateCoolDownVisibility);

    viewModel.getGuestMessage().observe(this, this::shareMessageHighlighted);
    viewModel.getHostMessage().observe(this, this::shareMessageDefault);

    viewModel.getInviteReward().observe(this, this::showGetCoinsDialog);
    viewModel.getLobbySignal().observe(this, this::onComingSoonEvent);
    viewModel.getRewardClaimed().observe(this, this::showCoinsGainedToast);
    viewModel.getCoinsDialogSignal().observe(this, this::onPurchaseActivityEvent);

    // A tapped sticker goes straight to the view model's onPackageClicked.
    adapter.setListener(viewModel::onPackageClicked);
  }

  /**
   * The grid starts at 3 columns until applyStickerList computes the real count; the bar's maximum
   * of 1000 sets the scale for updateCoolDownProgress.
   */
  private void setupRecyclerView() {
    adapter = new StickerPickerAdapter();
    recyclerView.setAdapter(adapter);
    layoutManager = new GridLayoutManager(getContext(), 3);
    recyclerView.setLayoutManager(layoutManager);
    int cooldownMax = 1000;
    pbCoolDown.setMax(cooldownMax);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1014 from shareMessage is handled, and its resultCode is passed on
    // unchanged.
    switch (requestCode) {
      case 1014:
        viewModel.onInviteResult(resultCode);
        break;
    }
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater,
          ViewGroup container,
          Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.fragment_sticker_picker, container, false);
    // bind fills the @BindView fields and the moreCoins click handler; it must come before
    // setupRecyclerView, which uses recyclerView and pbCoolDown.
    ButterKnife.bind(this, view);

    // Runs before bindViewModel, which builds the view model from viewModelFactory.
    AmpApplication.getAppComponent().inject(this);

    setupRecyclerView();
    bindViewModel();

    // Until the invite is complete, the wallet area is hidden and the grid's padding is set to
    // zero.
    if (!viewModel.isInviteComplete()) {
      coinBalance.setVisibility(View.GONE);
      moreCoins.setVisibility(View.GONE);
      walletBackground.setVisibility(View.GONE);
      recyclerView.setPadding(0, 0, 0, 0);
    }

    return view;
  }

  @OnClick(R.id.moreCoins)
  protected void getMoreCoinsClicked() {
    viewModel.onInviteClicked();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Every dismissal, including the one from onInviteEvent, calls sendPurchase after the base
    // class handles it.
    super.onDismiss(dialog);
    viewModel.sendPurchase();
  }

  @Override
  public void onResume() {
    // Runs on each resume, including a return from CoinPurchaseActivity or the share screen.
    super.onResume();
    viewModel.notifyPurchaseDone();
  }

}
