/*
 * Shows a full-screen dialog with a description text, an icon above it, an OK button and an
 * optional invite button that opens a share chooser. newInstance packs the text, icon id and
 * invite flag into the arguments bundle. onCreate reads them back so they survive re-creation, and
 * onCreateView applies them to the bound views. Pressing OK marks the flow to continue before
 * dismissing, onDismiss passes that flag to the listener, and onDetach clears the listener.
 */
package com.misalia.android.common.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.MixpanelProxy;
import com.dralanor.coffeeshop.systembar.SystemBarTintUtils;

import javax.inject.Inject;

public class InformationDialog extends DialogFragment {

    public static String INFO_DESC_KEY = "infoDescriptionKey";
    public static String INFO_IMAGE_KEY = "infoImageNameKey";
    private static final String WITH_INVITE_KEY = "withInviteBtnKey";
    /**
     * Stays false unless OK is pressed, so back, outside taps or a programmatic dismiss report
     * false to the listener.
     */
    private boolean continueFlowOnDismiss = false;
    private String infoDescriptionText = "";
    private int infoIconImageResId = 0;
    private InformationDialog$OnInformationDialogListener dialogListener;
    private boolean withInviteBtn;

    public static InformationDialog newInstance(final String infoDescription, final int imageId) {
        return newInstance(infoDescription, imageId, false);
    }

    public static InformationDialog newInstance(final String infoDescription, final int imageId, boolean withInviteBtn) {
        InformationDialog informationDialog = new InformationDialog();
        Bundle args = new Bundle();
        args.putString(INFO_DESC_KEY, infoDescription);
        args.putInt(INFO_IMAGE_KEY, imageId);
        args.putBoolean(WITH_INVITE_KEY, withInviteBtn);
        informationDialog.setArguments(args);
        // Also set directly so the field holds before onCreate runs; onCreate then reads the
        // bundle value, using this one as the default.
        informationDialog.withInviteBtn = withInviteBtn;
        return informationDialog;
    }

    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.tv_information_description)
    TextView tvInformationDescription;
    @InjectView(R.id.btn_invite)
    Button btnInvite;
    protected SystemBarTintUtils systemBarTintUtils;
    @Inject
    protected MixpanelProxy mixpanelProxy;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection comes first so mixpanelProxy, which inviteClicked needs, is set before
        // anything else runs.
        AmpApplication.component().inject(this);
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AmpProverlayDialog_fullscreen_dialog_theme);
        if (getArguments() != null) {
            infoDescriptionText = getArguments().getString(INFO_DESC_KEY);
            infoIconImageResId = getArguments().getInt(INFO_IMAGE_KEY);
            withInviteBtn = getArguments().getBoolean(WITH_INVITE_KEY, withInviteBtn);
        }

        // Created here because onActivityCreated passes the container to it.
        systemBarTintUtils = new SystemBarTintUtils(getActivity());
        systemBarTintUtils.init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog is null when the fragment is shown without a dialog, and then no window is
        // styled.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // From KitKat the content is laid out under the system bars; from Lollipop, where
            // setStatusBarColor exists, the status bar is also made transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // container is bound in onCreateView, which runs before onActivityCreated, so it is
            // set by now.
            systemBarTintUtils.setInsets(container, false, true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_information, container, false);
        ButterKnife.inject(this, v);
        tvInformationDescription.setText(infoDescriptionText);
        // The icon goes in the top slot so it sits above the text; an id of 0 leaves that slot
        // empty.
        tvInformationDescription.setCompoundDrawablesWithIntrinsicBounds(0, infoIconImageResId, 0, 0);

        // Without the flag, the invite button keeps the visibility given in the layout.
        if (withInviteBtn && btnInvite != null) {
            btnInvite.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @OnClick(R.id.btn_ok)
    public void onButtonPressed() {
        // The flag must be set before dismiss, because onDismiss reads it to tell the listener.
        continueFlowOnDismiss = true;
        dismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDialogClose(continueFlowOnDismiss);
        }
    }

    public void setOnInformationDialogListener(final InformationDialog$OnInformationDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference on detach, so a dismissal after this reaches no listener.
        dialogListener = null;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_invite)
    void inviteClicked() {
        // Shares plain text through a chooser. The subject comes from mixpanelProxy, and the body
        // is the trimmed invite text, a space, then the download URL; for example, an invite text
        // of "  Join me " becomes "Join me" followed by a space and the URL.
        String message = getString(R.string.invite_text);
        String link = getString(R.string.download_url);

        Intent msg = new Intent(Intent.ACTION_SEND);
        msg.setType("text/plain");
        msg.putExtra(Intent.EXTRA_SUBJECT,
                mixpanelProxy.getString(R.string.invite_subjet));
        msg.putExtra(Intent.EXTRA_TEXT, message.trim() + " " + link);
        startActivity(Intent.createChooser(msg, getString(R.string.invite_share_via)));
    }

}
