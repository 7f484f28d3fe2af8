/*
 * A view with plus and minus buttons that edits the manual latency offset held by OffsetService.
 * Each tap changes the local offset field by 10 and redraws the label, and after the debounced
 * pause the value is written with setManualOffset. While the view is attached, it subscribes to
 * the service's offset changes and reloads the MANUAL offset from the store, so the field and
 * label follow whatever the store holds. The subscription is opened on attach and cancelled on
 * detach.
 */
package com.misalia.android.ui.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.view.DebouncedClickListener2;
import com.misalia.shared.model.platform.RoutedDeviceInfo;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.logging.Logger;

import app.client.main.offset.LatencyOffsets;
import app.client.main.offset.OffsetService;
import app.routes.RoutesHolder;
import app.shared.SharedContainerHolder;
import app.async.Option;

public class OffsetAdjuster extends FrameLayout {

  @BindView(R.id.tv_offset) TextView tvOffset;
  @BindView(R.id.iv_plus) ImageButton ivPlus;
  @BindView(R.id.iv_minus) ImageButton ivMinus;
  @BindView(R.id.tv_debug_total_offset) TextView tvDebugTotalOffset;

  @Inject PlayerService playerManager;
  @Inject OffsetService offsetStore;
  @Inject AppSessionState offsetManager;

  private double offset;
  private CancellableComposite offsetSubscription;

  public OffsetAdjuster(Context context) {
    super(context);
    addView(FrameLayout.inflate(getContext(), R.layout.view_offset_adjuster, null));

    // In the layout editor, binding and injection are skipped, and the attach and detach hooks
    // skip their work as well, because the fields stay null there.
    if (!isInEditMode()) {
      ButterKnife.bind(this);
      AmpApplication.getAppComponent().inject(this);

      // Each tap updates the label right away; the offset is stored once the taps stop.
      DebouncedClickListener2 listener = new DebouncedClickListener2(600) {
        @Override public void onDebouncedClick() {
          applyOffset();
        }

        @Override public void onClick(View view) {
          super.onClick(view);
          if (view.getId() == R.id.iv_minus) {
            // Any button other than minus counts as plus.
            offset -= 10;
          } else {
            offset += 10;
          }
          updateOffsetViews();
        }
      };

      ivMinus.setOnClickListener(listener);
      ivPlus.setOnClickListener(listener);
    }
  }

  private void applyOffset() {
    offsetStore.setManualOffset(offset);

    // The routed device lookup only chooses which log message is written; the offset has already
    // been stored in either case.
    final Option<RoutedDeviceInfo> routedDeviceInfo = SharedContainerHolder.sharedContainer().getInstance(RoutesHolder.class)
            .getRoutes().getDevices();

    if (routedDeviceInfo.isPresent()) {
      Logger.verbose("OffsetAdjuster", "Bluetooth offset for \"" + routedDeviceInfo.get().name()
              + "\" is now at : " + offset);
    } else {
      Logger.verbose("OffsetAdjuster", "Manual offset is now at : " + offset);
    }
  }

  private void subscribeOffsetChanges() {
    // The debug total line shows only in the dev environment while music is playing, and this is
    // decided once per attach.
    if (DeviceUtils2.isDevEnvironment() && offsetManager.isMusicPlaying()) {
      tvDebugTotalOffset.setVisibility(View.VISIBLE);
    } else {
      tvDebugTotalOffset.setVisibility(View.GONE);
    }

    offsetSubscription = new CancellableComposite();
    offsetSubscription.add(offsetStore
            .offsetObservable()
            .subscribe(this::onOffsetChanged));
  }

  private void onOffsetChanged(Observable.Subscription subscription, LatencyOffsets latencyOffsets) {
    // The MANUAL value is read back from the store rather than from the delivered argument, and
    // the redraw is then posted to the main thread.
    offset = offsetStore.getOffsets().getOffset(LatencyOffsets.OffsetType.MANUAL);

    AmpApplication.runOnMainThread(this::updateOffsetViews);
  }

  private void updateOffsetViews() {
    // Positive values get a plus sign, and the int cast truncates toward zero: 20.0 gives "+20",
    // 15.7 gives "+15", -10.0 gives "-10" and 0.0 gives "0".
    String formattedOffset = (offset > 0 ? "+" : "") + String.valueOf((int) offset);
    tvOffset.setText(formattedOffset);
    tvDebugTotalOffset.setText(offsetStore.getOffsets().describe());
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      subscribeOffsetChanges();
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (!isInEditMode()) {
      offsetSubscription.cancel();
    }
  }
}
