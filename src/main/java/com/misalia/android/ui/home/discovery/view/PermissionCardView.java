/*
 * A permission prompt card that inflates its own layout, binds its child views with ButterKnife,
 * and shows the background, icon, text and button label given by a PermissionUiObject. One click
 * listener serves both the call-to-action button and the card.
 */
package com.misalia.android.ui.home.discovery.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;

public class PermissionCardView extends FrameLayout {

    @BindView(R.id.cl_body)
    ConstraintLayout clBody;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_permission_text)
    TextView tvPermissionText;
    @BindView(R.id.btn_cta)
    FrameLayout btnCta;
    @BindView(R.id.tv_btn_cta)
    TextView txtBtnCta;
    @BindView(R.id.bg_permission_card)
    View background;

    public PermissionCardView(Context context) {
        super(context);
        // Inflating with this as root adds the layout as a child, and ButterKnife fills the
        // @BindView fields from it. Those fields are null until this line runs.
        ButterKnife.bind(this, inflate(context, R.layout.view_permission_card, this));

        // Clips the body's children to its outline, so their content follows the body's background
        // shape.
        clBody.setClipToOutline(true);
    }

    public void bindPermission(PermissionUiObject permission) {
        background.setBackgroundResource(permission.getBackgroundId());
        ivIcon.setImageResource(permission.getIconResId());
        tvPermissionText.setText(permission.getTextResId());
        txtBtnCta.setText(permission.getCtaResId());
    }

    public void setOnAllowClickListener(OnClickListener listener) {
        btnCta.setOnClickListener(listener);
        // The same listener goes on the button and on the whole card, so a tap anywhere on the
        // card triggers it.
        setOnClickListener(listener);
    }
}
