/*
 * Abstract base for onboarding screens. onCreated injects dependencies, sets the shared onboarding
 * layout and listens once for the online configuration, which decides whether Facebook login is
 * offered. Helpers for the progress bar, the submit text, toasts and a checkmark animation post
 * their work to the UI thread, so subclasses can call them from any thread. Subclasses supply the
 * submit and skip actions, which the view injector connects to the layout's container and skip
 * button.
 */
package com.misalia.android.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.util.Capabilities;
import com.misalia.android.data.ProfileRepository;
import com.misalia.android.data.session.ProfileSession;
import com.misalia.shared.EventBus;
import com.misalia.shared.config.ConfigurationEvent;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.dralanor.scratch.core.events.observable.Subscription;

public abstract class BaseOnboardingActivity extends BaseActivity {

    @InjectView(R.id.img_checkmark) protected ImageView checkMark;
    @InjectView(com.parse.gcm.R.id.progressBar) protected ProgressBar progressBar;
    @InjectView(R.id.submitBtnText) protected TextView submitBtnText;

    @InjectView(R.id.tv_onboarding_text_body) protected TextView textBody;
    @InjectView(R.id.iv_onboarding_emoji) protected ImageView onboardingEmoji;
    /**
     * Stays false until a ConfigurationEvent arrives with a non-null appConfiguration. Until then
     * isFacebookLoginEnabled reports false.
     */
    private boolean facebookLoginAvailable = false;

    protected ProfileSession profileSession;
    protected ProfileRepository profileRepository;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

        AmpApplication.component().inject(this);
        setupToolbar();
        setContentView(R.layout.activity_base_onboarding);
        // once() handles only the first configuration event, and onMainThread delivers it on the
        // main thread, where the flag is written.
        EventBus.instance().on(ConfigurationEvent.class)
                .once()
                .onMainThread()
                .subscribe(this::onConfigurationLoaded);
    }

    // Facebook login is offered only when the device supports it and the online configuration enables it
    private void onConfigurationLoaded(Subscription evt, OnlineConfiguration cfg) {
        // A missing appConfiguration leaves the flag at its current value.
        if (cfg.appConfiguration() != null) {
            facebookLoginAvailable = Capabilities.isFacebookLoginSupported() && cfg.appConfiguration().socialLoginFlags().facebookLoginEnabled();
        }
    }

    @OnClick(R.id.fl_bt_container)
    protected abstract void onSubmitClicked(View view);

    @OnClick(R.id.button_skip)
    protected abstract void onSkipClicked();

    /**
     * Can be called from any thread. The runnable runs after the checkmark animation ends, or
     * right away if the animated drawable can't be created.
     */
    protected void showCheckmarkThen(final Runnable runnable) {
        runOnUiThread(() -> animateCheckmarkThen(runnable));
    }

    private void animateCheckmarkThen(final Runnable runnable) {
        checkMark.setVisibility(View.VISIBLE);
        // create may return null. The else branch then skips the animation but still runs the
        // runnable, so the caller's next step is never lost.
        AnimatedVectorDrawableCompat animatedCheckmark = AnimatedVectorDrawableCompat.create(getApplicationContext(), R.drawable.check_animated_bundle);
        if (animatedCheckmark != null) {
            // Tints the checkmark white before the drawable is attached.
            checkMark.setColorFilter(getResources().getColor(R.color.white));
            checkMark.setImageDrawable(animatedCheckmark);
            animatedCheckmark.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    runnable.run();
                }
            });
            animatedCheckmark.start();
        } else {
            runnable.run();
        }
    }

    /**
     * The *Now variants touch views directly and must run on the UI thread. The protected wrappers
     * below post them there.
     */
    private void showProgressNow() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void showProgress() {
        runOnUiThread(this::showProgressNow);
    }

    private void hideProgressNow() {
        progressBar.setVisibility(View.GONE);
    }

    protected void hideProgress() {
        runOnUiThread(this::hideProgressNow);
    }

    /**
     * Only the text view is hidden. The submit click listener sits on fl_bt_container, which this
     * call does not change.
     */
    private void hideSubmitButtonNow() {
        submitBtnText.setVisibility(View.GONE);
    }

    protected void hideSubmitButton() {
        runOnUiThread(this::hideSubmitButtonNow);
    }

    private void showToastNow(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showToast(final String message) {
        runOnUiThread(() -> showToastNow(message));
    }

    /**
     * Returns the value cached from the configuration callback. It is false before that callback
     * runs, or if the device check or the configuration flag fails.
     */
    protected boolean isFacebookLoginEnabled() {
        return facebookLoginAvailable;
    }

    /**
     * The result depends only on whether GoogleSignIn has a last signed-in account for this
     * activity; no other account state is checked.
     */
    protected boolean isFacebookLinked() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Only checks whether READ_CONTACTS is currently granted and never requests it.
     */
    protected boolean hasContactsPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
}
