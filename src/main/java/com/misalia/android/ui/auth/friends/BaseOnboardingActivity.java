/*
 * Abstract onboarding screen shell. It injects dependencies, enters immersive mode, sets the
 * shared onboarding layout and hides the toolbar, leaving texts, images and the skip and continue
 * actions to subclasses. Its helpers route view changes through runOnUiThread, so subclasses may
 * call them from any thread.
 */
package com.misalia.android.ui.auth.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.ui.auth.BaseAuthActivity;

public abstract class BaseOnboardingActivity extends BaseAuthActivity {

    @BindView(R.id.loading)
    protected ProgressBar progressBar;

    @BindView(R.id.onboarding_btn_text)
    protected TextView submitBtnText;

    @BindView(R.id.text_body)
    protected TextView textBody;

    @BindView(R.id.onboarding_emoji)
    protected ImageView onboardingEmoji;

    @BindView(R.id.check_mark)
    protected ImageView checkMark;

    protected NetworkConnection onboardingState;

    protected ParseUserProvider onboardingManager;

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideSubmitText() {
        submitBtnText.setVisibility(View.GONE);
    }


    /**
     * runOnUiThread runs the change directly when already on the main thread and posts it
     * otherwise.
     */
    protected void showProgress() {
        runOnUiThread(this::showProgressBar);
    }

    @Override
    protected void initApp(Bundle savedState) {
        super.initApp(savedState);
        AmpApplication.getAppComponent().inject(this);
        enterImmersiveMode();
        // The bound views can be used only after this layout is set, which is why the toolbar is
        // hidden after it.
        setContentView(R.layout.activity_user_onboarding);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Subclasses supply the skip and continue handlers; the annotations name the buttons these
     * handlers are attached to.
     */
    @OnClick(R.id.onboarding_skip_btn)
    protected abstract void onSkipClicked();

    @OnClick(R.id.onboarding_continue_btn)
    protected abstract void onSubmitClicked(View v);

    protected void hideSubmitButtonText() {
        runOnUiThread(this::hideSubmitText);
    }

}
