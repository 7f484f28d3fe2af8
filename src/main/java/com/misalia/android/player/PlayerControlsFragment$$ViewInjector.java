/*
 * Looks up each view the fragment needs from a source through a Butter Knife Finder, casts it to
 * the field's declared type and stores it on the target. Where a tap should reach the fragment, it
 * also attaches a click listener that calls the matching handler method. inject must run before
 * the fragment reads any of these fields. reset later nulls the same fields, so the fragment stops
 * holding the views, while the listeners stay on the views. Every lookup is required, so a layout
 * lacking any listed id fails inside inject rather than later at first use.
 */
package com.misalia.android.player;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class PlayerControlsFragment$$ViewInjector {
  /**
   * The target parameter is final so the anonymous listeners below can call back into it. Each
   * listener holds that fragment instance for as long as its view keeps the listener.
   */
  public static void inject(Finder finder, final com.misalia.android.player.PlayerControlsFragment target, Object source) {
    // Scratch reference, reused for each entry that needs both a field assignment and a click
    // listener on the same view.
    View view;
    // The container field is declared as a plain View, so no cast is needed. The quoted text only
    // labels the lookup in the error raised when the view is absent.
    target.container = finder.findRequiredView(source, 2131558673, "field 'container'");
    target.ivCoverMinimized = (android.widget.ImageView) finder.findRequiredView(source, 2131558755, "field 'ivCoverMinimized'");
    target.ivCoverBlur = (android.widget.ImageView) finder.findRequiredView(source, 2131558617, "field 'ivCoverBlur'");
    // The label names both the field and the handler, so a missing view reports both at once.
    view = finder.findRequiredView(source, 2131558763, "field 'ivSpeakersCollapsedNextBtn' and method 'onCollapsedNextClicked'");
    target.ivSpeakersCollapsedNextBtn = (android.widget.ImageView) view;
    // Butter Knife's debouncing listener drops a click that arrives while another debounced click
    // is still being handled. This keeps a quick double tap from firing two track skips.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCollapsedNextClicked();
      }
    });
    view = finder.findRequiredView(source, 2131558761, "field 'ivPlayerCollapsedShareBtn' and method 'onPlayerSharePartyCodeClicked'");
    target.ivPlayerCollapsedShareBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlayerSharePartyCodeClicked();
      }
    });
    view = finder.findRequiredView(source, 2131558677, "field 'cibShuffle' and method 'onShuffleClicked'");
    // The shuffle button is a checkable button, but only its click is bound here. Its checked
    // state is set elsewhere by the fragment.
    target.cibShuffle = (com.dralanor.coffeeshop.view.checkable.CheckableImageButton) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // The only handler that receives the clicked view, so the fragment can disable that exact
        // button while the shuffle request runs.
        target.onShuffleClicked(p0);
      }
    });
    target.ivShuffleDisabled = (android.widget.ImageView) finder.findRequiredView(source, 2131558678, "field 'ivShuffleDisabled'");
    view = finder.findRequiredView(source, 2131558679, "field 'ivPreviousBtn' and method 'onPreviousClicked'");
    target.ivPreviousBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPreviousClicked();
      }
    });
    // Play/pause gets no click binding. The fragment drives it through a checked-change listener
    // instead.
    target.cibPlayPauseBtn = (com.dralanor.coffeeshop.view.checkable.CheckableImageButton) finder.findRequiredView(source, 2131558681, "field 'cibPlayPauseBtn'");
    view = finder.findRequiredView(source, 2131558684, "field 'ivNextBtn' and method 'onNextClicked'");
    target.ivNextBtn = (android.widget.ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNextClicked();
      }
    });
    target.pbSkip = (android.widget.ProgressBar) finder.findRequiredView(source, 2131558685, "field 'pbSkip'");
    target.pbSkipCollapsed = (android.widget.ProgressBar) finder.findRequiredView(source, 2131558764, "field 'pbSkipCollapsed'");
    target.pbPlayPause = (android.widget.ProgressBar) finder.findRequiredView(source, 2131558682, "field 'pbPlayPause'");
    target.cibMute = (com.dralanor.coffeeshop.view.checkable.CheckableImageButton) finder.findRequiredView(source, 2131558686, "field 'cibMute'");
    target.controlsBar = (android.view.ViewGroup) finder.findRequiredView(source, 2131558758, "field 'controlsBar'");
    target.playerInfoView = (com.misalia.android.player.view.PlayerInfoView) finder.findRequiredView(source, 2131558754, "field 'playerInfoView'");
    target.layoutInfo = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558765, "field 'layoutInfo'");
    target.layoutPlayerInfoTitle = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558770, "field 'layoutPlayerInfoTitle'");
    target.ivCoverAlbum = (android.widget.ImageView) finder.findRequiredView(source, 2131558633, "field 'ivCoverAlbum'");
    target.viewTransient = finder.findRequiredView(source, 2131558756, "field 'viewTransient'");
    target.songInfoView = (com.misalia.android.player.view.SongInfoView) finder.findRequiredView(source, 2131558676, "field 'songInfoView'");
    target.layoutPlayerControls = (android.widget.LinearLayout) finder.findRequiredView(source, 2131558674, "field 'layoutPlayerControls'");
    target.layoutSkipBtn = (android.widget.FrameLayout) finder.findRequiredView(source, 2131558762, "field 'layoutSkipBtn'");
    target.pbMiniProgress = (android.widget.ProgressBar) finder.findRequiredView(source, 2131558769, "field 'pbMiniProgress'");
    target.pbCoverProgress = (android.widget.ProgressBar) finder.findRequiredView(source, 2131558675, "field 'pbCoverProgress'");
    // The sync card is bound both as a field and for clicks, so taps on the whole card reach the
    // fragment.
    view = finder.findRequiredView(source, 2131558687, "field 'cardSyncingMessageNotif' and method 'onPlayerSyncingNotifClicked'");
    target.cardSyncingMessageNotif = (com.misalia.android.player.view.SyncNotificationCard) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlayerSyncingNotifClicked();
      }
    });
    target.tvPoweredBy = (android.widget.TextView) finder.findRequiredView(source, 2131558632, "field 'tvPoweredBy'");
    target.tvSessionCode = (android.widget.TextView) finder.findRequiredView(source, 2131558622, "field 'tvSessionCode'");
    view = finder.findRequiredView(source, 2131558774, "field 'btnPlayerEndParty' and method 'onEndPartyClicked'");
    target.btnPlayerEndParty = (android.widget.FrameLayout) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onEndPartyClicked();
      }
    });
    // This view is bound only for its click, with no field. It shares its handler with the
    // collapsed share button, so both open the same share dialog. Because it has no field, reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, 2131558623, "method 'onPlayerSharePartyCodeClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPlayerSharePartyCodeClicked();
      }
    });
    // Also bound only for its click, with no field behind it.
    view = finder.findRequiredView(source, 2131558771, "method 'onHideClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onHideClicked();
      }
    });
  }
  /**
   * Clears exactly the fields that inject assigned, in the same order. After this, any fragment
   * code that reads these fields without a null check fails until inject runs again.
   */
  public static void reset(com.misalia.android.player.PlayerControlsFragment target) {
    target.container = null;
    target.ivCoverMinimized = null;
    target.ivCoverBlur = null;
    target.ivSpeakersCollapsedNextBtn = null;
    target.ivPlayerCollapsedShareBtn = null;
    target.cibShuffle = null;
    target.ivShuffleDisabled = null;
    target.ivPreviousBtn = null;
    target.cibPlayPauseBtn = null;
    target.ivNextBtn = null;
    target.pbSkip = null;
    target.pbSkipCollapsed = null;
    target.pbPlayPause = null;
    target.cibMute = null;
    target.controlsBar = null;
    target.playerInfoView = null;
    target.layoutInfo = null;
    target.layoutPlayerInfoTitle = null;
    target.ivCoverAlbum = null;
    target.viewTransient = null;
    target.songInfoView = null;
    target.layoutPlayerControls = null;
    target.layoutSkipBtn = null;
    target.pbMiniProgress = null;
    target.pbCoverProgress = null;
    target.cardSyncingMessageNotif = null;
    target.tvPoweredBy = null;
    target.tvSessionCode = null;
    target.btnPlayerEndParty = null;
  }
}
