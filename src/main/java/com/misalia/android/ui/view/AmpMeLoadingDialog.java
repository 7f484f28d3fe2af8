/*
 * A borderless dialog with a transparent background that cannot be dismissed by a back press or an
 * outside touch, so it closes only when code dismisses it, for example from the listener given to
 * setCancelClickListener. Showing it and closing it through dismissWithAnalytics each report to
 * AnalyticsTracker under the same dialog name.
 */
package com.misalia.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.DialogAnalytics;

public class AmpMeLoadingDialog extends Dialog {

    @InjectView(R.id.cancel_button)
    ButtonWithImage buttonWithImage;

    public AmpMeLoadingDialog(Context context) {
        super(context);
        configureWindow();
    }

    public void configureWindow() {
        // The no-title feature must be requested before setContentView, because Android throws if
        // it is requested afterwards.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_party_bouncing);
        // Injection runs after the layout is set so that the cancel button exists to bind.
        ButterKnife.inject(this);
        //make dialog background transparent
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        AnalyticsTracker.getInstance()
                .trackDialogShown("party_loading_taking_too_long");
    }

    /**
     * Plain dismiss() is not overridden, so only this path records the close and its trigger.
     */
    public void dismissWithAnalytics(DialogAnalytics.CloseTrigger closeTrigger) {
        super.dismiss();
        AnalyticsTracker.getInstance()
                .trackDialogClosed("party_loading_taking_too_long", closeTrigger);
    }

    public void setCancelClickListener(final View.OnClickListener listener) {
        buttonWithImage.setOnClickListener(view -> listener.onClick(view));
    }
}
