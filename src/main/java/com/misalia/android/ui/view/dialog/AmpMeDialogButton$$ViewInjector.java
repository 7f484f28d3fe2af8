/*
 * Binds an AmpMeDialogButton's three view fields to views found by id in source through the
 * ButterKnife Finder, and clears them again in reset. Each lookup uses findRequiredView, so a
 * missing id fails the binding rather than leaving a field null.
 */
package com.misalia.android.ui.view.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.misalia.android.R;

import me.grantland.widget.AutofitTextView;

public class AmpMeDialogButton$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AmpMeDialogButton target, Object source) {
        target.llContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
        target.ivIcon = (ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.tvText = (AutofitTextView) finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    }

    public static void reset(AmpMeDialogButton target) {
        target.llContainer = null;
        target.ivIcon = null;
        target.tvText = null;
    }
}
