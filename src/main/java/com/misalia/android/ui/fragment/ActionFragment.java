package com.misalia.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.misalia.android.R;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloState;

/**
 * One step of a guided flow: an icon, a title, a description, optional image and extra content,
 * and one button that hands the step's selection to the hosting activity.
 */
public abstract class ActionFragment extends Fragment {

    /**
     * The step's main button; set before onContentViewCreated runs.
     */
    protected Button primaryButton;

    /**
     * Implemented by the activity that hosts the steps.
     */
    public interface ActionFragmentListener {
        void onSelected(AutoSyncSoloState nextStep);

        void onCancelled();

        int getTotalOffset();
    }

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected abstract int getIconRes();

    protected abstract String getButtonText();

    protected abstract AutoSyncSoloState getSelection();

    public abstract String getTrackingName();

    /**
     * 0 shows no image.
     */
    protected int getOptionalImageRes() {
        return 0;
    }

    /**
     * 0 inflates no extra content.
     */
    protected int getExtraLayoutRes() {
        return 0;
    }

    protected boolean hasExtraContent() {
        return getExtraLayoutRes() != 0;
    }

    /**
     * Called once the step's views and its extra content are in place.
     */
    protected void onContentViewCreated(View contentView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_action_title)).setText(getTitle());
        ((TextView) view.findViewById(R.id.tv_action_description)).setText(getDescription());
        ((ImageView) view.findViewById(R.id.iv_action_icon)).setImageResource(getIconRes());

        ImageView optionalImage = view.findViewById(R.id.iv_action_image);
        if (getOptionalImageRes() != 0) {
            optionalImage.setImageResource(getOptionalImageRes());
            optionalImage.setVisibility(View.VISIBLE);
        } else {
            optionalImage.setVisibility(View.GONE);
        }

        FrameLayout extraContent = view.findViewById(R.id.fl_action_extra_content);
        extraContent.setVisibility(hasExtraContent() ? View.VISIBLE : View.GONE);
        if (getExtraLayoutRes() != 0) {
            getLayoutInflater().inflate(getExtraLayoutRes(), extraContent, true);
        }

        // An empty label hides the button; such steps move on by themselves.
        primaryButton = view.findViewById(R.id.btn_action);
        String buttonText = getButtonText();
        if (TextUtils.isEmpty(buttonText)) {
            primaryButton.setVisibility(View.GONE);
        } else {
            primaryButton.setText(buttonText);
            primaryButton.setOnClickListener(v -> submitSelection());
        }
        view.findViewById(R.id.btn_action_cancel).setOnClickListener(v -> cancel());

        onContentViewCreated(view);
    }

    /**
     * Hands the step's selection to the hosting activity, as the button does.
     */
    protected void submitSelection() {
        ActionFragmentListener listener = getListener();
        if (listener != null) {
            listener.onSelected(getSelection());
        }
    }

    private void cancel() {
        ActionFragmentListener listener = getListener();
        if (listener != null) {
            listener.onCancelled();
        }
    }

    private ActionFragmentListener getListener() {
        Context context = getActivity();
        return context instanceof ActionFragmentListener ? (ActionFragmentListener) context : null;
    }
}
