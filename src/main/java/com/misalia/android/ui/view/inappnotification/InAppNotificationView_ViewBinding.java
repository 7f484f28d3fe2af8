/*
 * ButterKnife binding for InAppNotificationView. The constructor finds the image and message views
 * by id in source and stores them in the target's fields, and fails if either is missing or of
 * another type. unbind clears those fields, and a second call throws.
 */
package com.misalia.android.ui.view.inappnotification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class InAppNotificationView_ViewBinding implements Unbinder {
    private InAppNotificationView target;

    public InAppNotificationView_ViewBinding(InAppNotificationView target, View source) {
        this.target = target;
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        InAppNotificationView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivUser = null;
        target.tvMessage = null;
    }
}
