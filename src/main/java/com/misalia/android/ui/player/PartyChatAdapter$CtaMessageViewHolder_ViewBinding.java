/*
 * Extends the base message binding with the single CTA button: the parent constructor binds the
 * shared message views first, then bt_cta is looked up and stored on the holder, and unbind clears
 * that button before delegating to the parent to clear the rest.
 */
package com.misalia.android.ui.player;

import android.view.View;

import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class PartyChatAdapter$CtaMessageViewHolder_ViewBinding extends PartyChatAdapter$MessageViewHolder_ViewBinding {
  private PartyChatAdapter.CtaMessageViewHolder target3;

  public PartyChatAdapter$CtaMessageViewHolder_ViewBinding(PartyChatAdapter.CtaMessageViewHolder target3, View source3) {
    super(target3, source3);

    this.target3 = target3;

    target3.btCta = Utils.findRequiredViewAsType(source3, R.id.bt_cta, "field 'btCta'", ButtonWithImage.class);
  }

  @Override
  public void unbind() {
    PartyChatAdapter.CtaMessageViewHolder target3 = this.target3;
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.btCta = null;

    super.unbind();
  }
}
