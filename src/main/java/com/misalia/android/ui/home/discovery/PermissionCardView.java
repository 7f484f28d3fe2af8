/*
 * Card that asks for a permission. It inflates its layout, binds its views and clips the body
 * where supported. Each bind call then shows one PermissionItem, and all taps go to a single allow
 * listener.
 */
package com.misalia.android.ui.home.discovery;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.util.DeviceUtils;
import com.misalia.android.ui.view.ButtonWithImage;

public class PermissionCardView extends FrameLayout {

    @InjectView(R.id.bt_allow) ButtonWithImage btAllow;
    @InjectView(R.id.cl_body) ConstraintLayout clBody;
    @InjectView(R.id.iv_icon) ImageView ivIcon;
    @InjectView(R.id.tv_permission_text) TextView tvPermissionText;
    @InjectView(R.id.tv_permission_title) TextView tvPermissionTitle;

    public PermissionCardView(final Context context) {
        super(context);
        //inflate view
        final View view = inflate(context, R.layout.view_discovery_permission, null);
        ButterKnife.inject(this, view);
        addView(view);

        //clip body to its outline
        if (DeviceUtils.isLollipopOrAbove()) {
            clBody.setClipToOutline(true);
        }
    }

    /**
     * Overwrites the icon, text and title on every call, so a reused card keeps nothing from its
     * last item.
     */
    public void bind(final PermissionItem permission) {
        ivIcon.setImageResource(permission.getIconRes());
        tvPermissionText.setText(permission.getText());
        tvPermissionTitle.setText(permission.getTitle());
    }

    public void setOnAllowClickListener(final OnClickListener allowClickListener) {
        // The same listener goes on the button and on the whole card, so a tap anywhere counts as
        // allow.
        btAllow.setOnClickListener(allowClickListener);
        setOnClickListener(allowClickListener);
    }

}
