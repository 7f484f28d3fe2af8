/*
 * Binds the views of a CTA banner holder on top of the base message binding. The constructor first
 * lets the parent bind the shared message views, then looks up the banner container, image,
 * explanation text and large CTA button by ID and stores them on the holder. unbind clears these
 * four fields before handing off to the parent, which clears the rest.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class PartyChatAdapter$CtaBannerMessageViewHolder_ViewBinding extends PartyChatAdapter$MessageViewHolder_ViewBinding {
  private PartyChatAdapter.CtaBannerMessageViewHolder target2;

  public PartyChatAdapter$CtaBannerMessageViewHolder_ViewBinding(PartyChatAdapter.CtaBannerMessageViewHolder target2, View source2) {
    super(target2, source2);

    this.target2 = target2;

    target2.wholeView = Utils.findRequiredViewAsType(source2, R.id.ll_banner, "field 'wholeView'", LinearLayout.class);
    target2.ivBanner = Utils.findRequiredViewAsType(source2, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target2.tvCTAButtonExplanation = Utils.findRequiredViewAsType(source2, R.id.tv_cta_button_explanation, "field 'tvCTAButtonExplanation'", TextView.class);
    target2.btCta = Utils.findRequiredViewAsType(source2, R.id.bt_cta_large_banner, "field 'btCta'", ButtonWithImage.class);
  }

  @Override
  public void unbind() {
    PartyChatAdapter.CtaBannerMessageViewHolder target2 = this.target2;
    // A second unbind finds target2 already null and fails here instead of clearing fields twice.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.wholeView = null;
    target2.ivBanner = null;
    target2.tvCTAButtonExplanation = null;
    target2.btCta = null;

    super.unbind();
  }
}
