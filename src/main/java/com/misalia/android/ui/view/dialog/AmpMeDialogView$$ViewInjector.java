/*
 * Binds the fourteen view fields of an AmpMeDialogView to views looked up by id in source through
 * the ButterKnife Finder, and nulls them all in reset. Each lookup is required, so a layout
 * lacking any of the ids fails the whole binding instead of leaving a field null. Views are
 * searched inside source rather than the target, which lets AmpMeDialogView bind against its
 * inflated layout before that layout is added to it.
 */
package com.misalia.android.ui.view.dialog;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.ui.trapezoidlayout.TrapezoidLayout;

public class AmpMeDialogView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AmpMeDialogView target, Object source) {
        target.tlContainer = (TrapezoidLayout) finder.findRequiredView(source, R.id.tl_container, "field 'tlContainer'");
        target.btNegative = (AmpMeDialogButton) finder.findRequiredView(source, R.id.bt_negative, "field 'btNegative'");
        target.btPositive = (AmpMeDialogButton) finder.findRequiredView(source, R.id.bt_positive, "field 'btPositive'");
        target.btNeutral = (AmpMeDialogButton) finder.findRequiredView(source, R.id.bt_neutral, "field 'btNeutral'");
        // These buttons are AmpMeDialogButton instances, so their own inner fields are bound when
        // each one is constructed during inflation, not by this method.
        target.btDoNotAskAgain = (AmpMeDialogButton) finder.findRequiredView(source, R.id.bt_doNotAskAgain, "field 'btDoNotAskAgain'");
        target.btRemindMeLater = (AmpMeDialogButton) finder.findRequiredView(source, R.id.bt_remindMeLater, "field 'btRemindMeLater'");
        target.flIcon = (FrameLayout) finder.findRequiredView(source, R.id.fl_icon, "field 'flIcon'");
        target.ivIcon = (ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivHeaderImage = (ImageView) finder.findRequiredView(source, R.id.iv_header_image, "field 'ivHeaderImage'");
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvText = (TextView) finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
        target.ibClose = (ImageButton) finder.findRequiredView(source, R.id.ib_close, "field 'ibClose'");
        target.llBody = (LinearLayout) finder.findRequiredView(source, R.id.ll_body, "field 'llBody'");
        target.ivHeaderBackground = (ImageView) finder.findRequiredView(source, R.id.iv_header_background, "field 'ivHeaderBackground'");
    }

    /**
     * Every field read after this returns null until inject runs again.
     */
    public static void reset(AmpMeDialogView target) {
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
