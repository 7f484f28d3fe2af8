/*
 * Fills PermissionCardView's view fields by id from an inflated source view, and clears them again
 * in unbind. The binding keeps the target only until unbind, which can run once.
 */
package com.misalia.android.ui.home.discovery.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class PermissionCardView_ViewBinding implements Unbinder {
    private PermissionCardView target;

    public PermissionCardView_ViewBinding(PermissionCardView target, View source) {
        this.target = target;

        // Each lookup searches source for the id and requires a view of the given class. The
        // quoted string names the field in the exception raised when the view is missing or of
        // another type.
        target.clBody = Utils.findRequiredViewAsType(source, R.id.cl_body, "field 'clBody'", ConstraintLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvPermissionText = Utils.findRequiredViewAsType(source, R.id.tv_permission_text, "field 'tvPermissionText'", TextView.class);
        target.btnCta = Utils.findRequiredViewAsType(source, R.id.btn_cta, "field 'btnCta'", FrameLayout.class);
        target.txtBtnCta = Utils.findRequiredViewAsType(source, R.id.tv_btn_cta, "field 'txtBtnCta'", TextView.class);
        // A plain findRequiredView is used because the background field is typed only as View, so
        // no cast is checked.
        target.background = Utils.findRequiredView(source, R.id.bg_permission_card, "field 'background'");
    }

    @Override
    public void unbind() {
        PermissionCardView target = this.target;
        if (target == null) {
            // Because the target is cleared on the first call, a second unbind fails here instead
            // of quietly doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the card's references to its child views.
        target.clBody = null;
        target.ivIcon = null;
        target.tvPermissionText = null;
        target.btnCta = null;
        target.txtBtnCta = null;
        target.background = null;
    }
}
