/*
 * Binds a StickerViewHolder to its item view: the constructor finds the sticker image and price
 * button by id and stores them in the holder, throwing if either is missing or has the wrong type.
 * unbind nulls both fields and throws if it is called a second time.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class StickerPickerAdapter$StickerViewHolder_ViewBinding implements Unbinder {
  private StickerPickerAdapter.StickerViewHolder target;

  public StickerPickerAdapter$StickerViewHolder_ViewBinding(StickerPickerAdapter.StickerViewHolder target,
      View source) {
    this.target = target;

    target.ivSticker = Utils.findRequiredViewAsType(source, R.id.ivSticker, "field 'ivSticker'", ImageView.class);
    target.btPrice = Utils.findRequiredViewAsType(source, R.id.btPrice, "field 'btPrice'", ButtonWithImage.class);
  }

  @Override
  public void unbind() {
    StickerPickerAdapter.StickerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSticker = null;
    target.btPrice = null;
  }
}
