/*
 * Attaches the fourteen child views of an AmpMeDialogView's layout to the view's fields, and
 * detaches them again. The constructor finds each view by id under source and assigns it to the
 * matching field of target. unbind then sets target and every one of those fields to null. unbind
 * may run only once per binding: a second call throws.
 */
package com.misalia.android.ui.view.overlay.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.trapezoidlayout.TrapezoidLayout;

public class AmpMeDialogView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind runs; null means the bindings have already been cleared.
   */
  private AmpMeDialogView target;

  public AmpMeDialogView_ViewBinding(AmpMeDialogView target, View source) {
    this.target = target;

    // Each lookup searches source's hierarchy for the id and casts the result to the given class;
    // the quoted field name is used in the error raised when the view is missing or has another
    // type.
    target.tlContainer = Utils.findRequiredViewAsType(source, R.id.tl_container, "field 'tlContainer'", TrapezoidLayout.class);
    target.btNegative = Utils.findRequiredViewAsType(source, R.id.bt_negative, "field 'btNegative'", AmpMeDialogButton.class);
    target.btPositive = Utils.findRequiredViewAsType(source, R.id.bt_positive, "field 'btPositive'", AmpMeDialogButton.class);
    target.btNeutral = Utils.findRequiredViewAsType(source, R.id.bt_neutral, "field 'btNeutral'", AmpMeDialogButton.class);
    target.btDoNotAskAgain = Utils.findRequiredViewAsType(source, R.id.bt_do_not_ask_again, "field 'btDoNotAskAgain'", AmpMeDialogButton.class);
    target.btRemindMeLater = Utils.findRequiredViewAsType(source, R.id.bt_remind_me_later, "field 'btRemindMeLater'", AmpMeDialogButton.class);
    target.flIcon = Utils.findRequiredViewAsType(source, R.id.fl_icon, "field 'flIcon'", FrameLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.iv_header_image, "field 'ivHeaderImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.llBody = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'llBody'", LinearLayout.class);
    target.ivHeaderBackground = Utils.findRequiredViewAsType(source, R.id.iv_header_background, "field 'ivHeaderBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    AmpMeDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields, so any later unbind fails at the check
    // above rather than clearing twice.
    this.target = null;

    // Nulling each field drops the target's references to the layout's child views.
    target.tlContainer = null;
    target.btNegative = null;
    target.btPositive = null;
    target.btNeutral = null;
    target.btDoNotAskAgain = null;
    target.btRemindMeLater = null;
    target.flIcon = null;
    target.ivIcon = null;
    target.ivHeaderImage = null;
    target.tvTitle = null;
    target.tvText = null;
    target.ibClose = null;
    target.llBody = null;
    target.ivHeaderBackground = null;
  }
}
