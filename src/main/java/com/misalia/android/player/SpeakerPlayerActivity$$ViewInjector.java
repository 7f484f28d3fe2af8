/*
 * Binds the views of SpeakerPlayerActivity from a source object and wires its click handlers, then
 * clears those bindings again. inject looks up each id through the Finder, casts the view to the
 * field's type and stores it on the target. Four views get a DebouncingOnClickListener that
 * forwards the click to a no-argument method on the target. reset nulls the same fields, so the
 * activity's view fields hold views only between the two calls.
 */
package com.misalia.android.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;
import com.misalia.android.player.view.SlowNetworkView;
import com.misalia.android.player.view.SongInfoView;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.coffeeshop.view.checkable.CheckableImageButton;

public class SpeakerPlayerActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a source that lacks any of these ids fails
   * here, and the description string names the field and handler in that error. A cast fails if
   * the layout holds a view of a different type than the field declares.
   */
  public static void inject(Finder finder, final SpeakerPlayerActivity target, Object source) {
    target.tvSyncCode = (TextView) finder.findRequiredView(source, R.id.tvSyncCode, "field 'tvSyncCode'");
    // Reused for each view that also gets a click listener, because the listener is set on the
    // looked-up view object, not through the field.
    View view;
    view = finder.findRequiredView(source, R.id.tvSync, "field 'tvSync' and method 'onSyncClicked'");
    target.tvSync = (TextView) view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so a
    // quick double tap runs onSyncClicked once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSyncClicked();
        }
      });
    target.muteBtn = (CheckableImageButton) finder.findRequiredView(source, R.id.muteBtn, "field 'muteBtn'");
    target.syncPopup = (ViewGroup) finder.findRequiredView(source, R.id.syncPopup, "field 'syncPopup'");
    target.masterName = (TextView) finder.findRequiredView(source, R.id.masterName, "field 'masterName'");
    target.container = (ViewGroup) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.ivCoverAlbum = (ImageView) finder.findRequiredView(source, R.id.ivCoverAlbum, "field 'ivCoverAlbum'");
    target.songInfoView = (SongInfoView) finder.findRequiredView(source, R.id.songInfoView, "field 'songInfoView'");
    target.tvPoweredBy = (TextView) finder.findRequiredView(source, R.id.tvPoweredBy, "field 'tvPoweredBy'");
    target.vsLoading = (ViewSelector) finder.findRequiredView(source, R.id.vsLoading, "field 'vsLoading'");
    target.pbSpinner = (ProgressBar) finder.findRequiredView(source, R.id.pbSpinner, "field 'pbSpinner'");
    target.pbCoverProgress = (ProgressBar) finder.findRequiredView(source, R.id.pbCoverProgress, "field 'pbCoverProgress'");
    target.tvLoadingMessage = (TextView) finder.findRequiredView(source, R.id.tvLoadingMessage, "field 'tvLoadingMessage'");
    view = finder.findRequiredView(source, R.id.btnSyncAFriend, "field 'btnSyncAFriend' and method 'onSyncFriendClicked'");
    // Stored without a cast because btnSyncAFriend is declared as a plain View.
    target.btnSyncAFriend = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSyncFriendClicked();
        }
      });
    target.tvSyncFriendLabel = (TextView) finder.findRequiredView(source, R.id.tvSyncFriendLabel, "field 'tvSyncFriendLabel'");
    target.tvSyncCodeLabel = (TextView) finder.findRequiredView(source, R.id.tvSyncCodeLabel, "field 'tvSyncCodeLabel'");
    // No cast here either: layoutHeader is a plain View field.
    target.layoutHeader = finder.findRequiredView(source, R.id.layoutHeader, "field 'layoutHeader'");
    target.layoutPlayerControl = (LinearLayout) finder.findRequiredView(source, R.id.layoutPlayerControl, "field 'layoutPlayerControl'");
    target.slowNetworkView = (SlowNetworkView) finder.findRequiredView(source, R.id.slowNetworkView, "field 'slowNetworkView'");
    target.tvSessionCode = (TextView) finder.findRequiredView(source, R.id.tvSessionCode, "field 'tvSessionCode'");
    target.ivCoverBlur = (ImageView) finder.findRequiredView(source, R.id.ivCoverBlur, "field 'ivCoverBlur'");
    // btnClose and btnSharePartyCode have no field on the target, so only their listeners are set
    // and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnClose, "method 'onCloseClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCloseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btnSharePartyCode, "method 'onPlayerSharePartyCodeClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onPlayerSharePartyCodeClicked();
        }
      });
  }

  /**
   * Nulls all twenty-one fields that inject assigned; the click listeners stay attached to the
   * views themselves.
   */
  public static void reset(SpeakerPlayerActivity target) {
    target.tvSyncCode = null;
    target.tvSync = null;
    target.muteBtn = null;
    target.syncPopup = null;
    target.masterName = null;
    target.container = null;
    target.ivCoverAlbum = null;
    target.songInfoView = null;
    target.tvPoweredBy = null;
    target.vsLoading = null;
    target.pbSpinner = null;
    target.pbCoverProgress = null;
    target.tvLoadingMessage = null;
    target.btnSyncAFriend = null;
    target.tvSyncFriendLabel = null;
    target.tvSyncCodeLabel = null;
    target.layoutHeader = null;
    target.layoutPlayerControl = null;
    target.slowNetworkView = null;
    target.tvSessionCode = null;
    target.ivCoverBlur = null;
  }
}
