/*
 * Connects a StickerPickerFragment to its layout. The constructor stores six views in the
 * fragment's fields, throwing if any id is missing or has the wrong type. It also gives moreCoins
 * a debounced click listener that calls getMoreCoinsClicked. unbind clears those fields and the
 * listener, and throws if it is called a second time.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class StickerPickerFragment_ViewBinding implements Unbinder {
  private StickerPickerFragment target;

  /**
   * Kept only so unbind can remove the moreCoins listener.
   */
  private View viewMoreCoins;

  public StickerPickerFragment_ViewBinding(final StickerPickerFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.coinBalance = Utils.findRequiredViewAsType(source, R.id.coinBalance, "field 'coinBalance'", ButtonWithImage.class);
    // Fetched as a plain View because it both fills moreCoins and receives the click listener.
    view = Utils.findRequiredView(source, R.id.moreCoins, "field 'moreCoins' and method 'getMoreCoinsClicked'");
    target.moreCoins = Utils.castView(view, R.id.moreCoins, "field 'moreCoins'", ButtonWithImage.class);
    viewMoreCoins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMoreCoinsClicked();
      }
    });
    target.pbCoolDown = Utils.findRequiredViewAsType(source, R.id.pbCoolDown, "field 'pbCoolDown'", ProgressBar.class);
    target.tvRemainingCoolDown = Utils.findRequiredViewAsType(source, R.id.tvRemainingCoolDown, "field 'tvRemainingCoolDown'", TextView.class);
    // walletBackground is declared as a plain View, so no type check is applied.
    target.walletBackground = Utils.findRequiredView(source, R.id.walletBackground, "field 'walletBackground'");
  }

  @Override
  public void unbind() {
    StickerPickerFragment target = this.target;
    // A second call finds target null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.coinBalance = null;
    target.moreCoins = null;
    target.pbCoolDown = null;
    target.tvRemainingCoolDown = null;
    target.walletBackground = null;

    // Removing the listener drops the anonymous class's reference to the fragment through the
    // captured target.
    viewMoreCoins.setOnClickListener(null);
    viewMoreCoins = null;
  }
}
