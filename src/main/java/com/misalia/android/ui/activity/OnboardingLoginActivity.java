/*
 * Shows the onboarding entry screen: a background video, a styled welcome text, social login
 * buttons and an optional skip button. launch and createLoginIntentBuilder send the user here only
 * when the online configuration enables social login, and otherwise to ProfileSetupActivity. The
 * online configuration and experiments decide which login buttons and whether skip appear, and are
 * read once in onActivityCreated. The SHOW_LOGOUT_POPUP extra makes onActivityStarted show a
 * logout dialog one time. The login buttons open FacebookLoginActivity or GoogleLoginActivity, and
 * skip opens ProfileSetupActivity.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityNavigator;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.text.TextViewStyler;
import com.misalia.android.ui.view.overlay.dialog.LogoutDialog;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.LoginEntryPoint;
import com.misalia.shared.analytics.model.LoginMethod;
import com.misalia.shared.analytics.model.ScreenSource;
import com.misalia.shared.analytics.model.SocialNetwork;
import com.misalia.shared.config.ConfigurationManager;
import com.misalia.shared.config.ExperimentManager;
import com.misalia.shared.configuration.AppConfigurationHelper;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.util.EventParams;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.util.Locale;

public class OnboardingLoginActivity extends BaseActivity {

    @InjectView(R.id.onboardingLayout)
    FrameLayout onboardingLayout;

    @InjectView(R.id.onboardingVideo)
    VideoView onboardingVideo;

    @InjectView(R.id.onboardingText)
    TextView onboardingText;

    @InjectView(R.id.button_skip)
    View skipOnboarding;

    @InjectView(R.id.bl_login_facebook)
    ButtonWithImage btFacebookLogin;

    @InjectView(R.id.bl_login_google)
    ButtonWithImage btGoogleLogin;

    @InjectView(R.id.bl_login_youtube)
    ButtonWithImage btYoutubeLogin;

    /**
     * Both branches return a launcher, so callers need not know which screen they get; the
     * fallback passes true to ProfileSetupActivity.createIntent.
     */
    public static com.misalia.android.common.navigation.ActivityLauncher launch(Activity activity) {
        if (AppConfigurationHelper.isSocialLoginEnabled(ConfigurationManager.getInstance().getOnlineConfiguration().appConfiguration())) {
            return ActivityNavigator.to(
                    activity,
                    OnboardingLoginActivity.class);
        }

        return ProfileSetupActivity.createIntent(activity, true);
    }

    /**
     * Used to restart login. The fallback sets ONBOARDING to false, and both branches ask for the
     * logout popup and clear the task, so the target starts a fresh task with nothing behind it.
     */
    public static IntentBuilder createLoginIntentBuilder() {
        IntentBuilder intentBuilder;

        if (AppConfigurationHelper.isSocialLoginEnabled(ConfigurationManager.getInstance().getOnlineConfiguration().appConfiguration())) {
            intentBuilder = ActivityNavigator.intentFor(OnboardingLoginActivity.class);
        } else {
            intentBuilder = ActivityNavigator
                    .intentFor(ProfileSetupActivity.class)
                    .putExtra("ONBOARDING", false);
        }

        return intentBuilder
                .putExtra("SHOW_LOGOUT_POPUP", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);

        setContentView(R.layout.activity_login_onboarding);

        // Joins the resource's lines: the first newline is dropped and the rest become spaces, so
        // A, newline, B, newline, C becomes "AB C".
        String onboardingRestOfText = getString(R.string.onboarding_slide_4_2)
                .replaceFirst("\\n", "")
                .replaceAll("\\n", " ");
        TextViewStyler.appendBold(onboardingText, getString(R.string.onboarding_slide_4_1));
        TextViewStyler.appendRegular(onboardingText, onboardingRestOfText);
        TextViewStyler.apply(onboardingText);

        onboardingVideo.a(0f);
        onboardingVideo.setHandleAudioFocus(false);
        onboardingVideo.a(
                Uri.parse(String.format(Locale.ENGLISH, "asset:///onboarding_main.mp4")),
                true);
        // The listener is cleared in onVideoPrepared, so the resize and the d() call happen only
        // on the first prepare.
        onboardingVideo.setOnPreparedListener(this::onVideoPrepared);

        AnalyticsTracker.getInstance().trackScreenShown("onboarding_home", ScreenSource.ONBOARDING);

        // Button visibility is decided once at creation; nothing here updates it when the
        // configuration changes later.
        updateSkipButton();
        updateLoginButtons();
        onSetupFinished();
    }

    private void onVideoPrepared() {
        updateVideoLayoutSize();
        onboardingVideo.d();
        onboardingVideo.setOnPreparedListener(null);
    }

    @Override
    protected void onActivityStarted() {
        super.onActivityStarted();
        if (shouldShowLogoutPopup()) {
            // The extra is reset before the dialog is shown, so returning to this screen does not
            // show it again.
            getIntent().putExtra("SHOW_LOGOUT_POPUP", false);
            LogoutDialog.create((OverlayActivity) this).show();
        }
    }

    @Override
    protected void onActivityResumed() {
        super.onActivityResumed();
        if (!onboardingVideo.c()) {
            onboardingVideo.d();
        }
    }

    @OnClick(R.id.bl_login_facebook)
    void onFacebookLoginButtonClicked() {
        proceedWithLogin(
                FacebookLoginActivity.loginWithActivity(this, BaseLoginActivity.Origin.ONBOARDING, false),
                SocialNetwork.FACEBOOK);
    }

    /**
     * Both Google-style buttons open GoogleLoginActivity and report SocialNetwork.GOOGLE.
     */
    @OnClick({ R.id.bl_login_google, R.id.bl_login_youtube })
    void onYoutubeLoginButtonClicked() {
        proceedWithLogin(
                GoogleLoginActivity.launch(this, BaseLoginActivity.Origin.ONBOARDING, false),
                SocialNetwork.GOOGLE);
    }

    @OnClick(R.id.button_skip)
    void onSkipButtonClicked() {
        AnalyticsTracker.getInstance().trackScreenAction("onboarding_home", EventParams.of(ScreenSource.ONBOARDING), "skip");
        AnalyticsTracker.getInstance().trackOnboardingLogin(LoginMethod.SKIPPED);

        // Skip passes true, the same argument as the launch fallback.
        ProfileSetupActivity.createIntent(this, true)
                .withTransition()
                .launch();
    }

    /**
     * Records the continue action and the login start, then starts the login screen with a
     * transition.
     */
    private void proceedWithLogin(com.misalia.android.common.navigation.ActivityLauncher builder, SocialNetwork network) {
        AnalyticsTracker.getInstance().trackScreenAction("onboarding_home", EventParams.of(ScreenSource.ONBOARDING), "continue");
        AnalyticsTracker.getInstance().trackLoginStarted(network, LoginEntryPoint.ONBOARDING);
        builder.withTransition().launch();
    }

    private void updateVideoLayoutSize() {
        // Scale the 376x670 video so that it covers the whole layout
        int width = onboardingLayout.getWidth();
        int height = onboardingLayout.getHeight();

        // For a 1080x1920 layout, screenRatio 0.5625 is at least videoRatio 0.5612, so height
        // becomes 1080 / 376 * 670 = 1924 and the video overflows by 4 pixels vertically. For
        // 1080x2400, 0.45 is smaller, so width becomes 2400 / 670 * 376 = 1346.
        double videoRatio = 376.0 / 670.0;
        double screenRatio = (double)width / (double)height;

        if (screenRatio >= videoRatio) {
            int scaledHeight = (int)((double)width / 376.0 * 670.0);
            // Math.max covers the int cast falling a pixel short of the layout size, which keeps
            // full coverage.
            height = Math.max(scaledHeight, height);
        } else {
            int scaledWidth = (int)((double)height / 670.0 * 376.0);
            width = Math.max(scaledWidth, width);
        }

        ViewGroup.LayoutParams layoutParams = onboardingVideo.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        onboardingVideo.setLayoutParams(layoutParams);
    }

    /**
     * Facebook depends only on its own flag. The Google flag gates both Google-style buttons, and
     * the experiment picks exactly one: with the flag and the experiment both true, only the
     * YouTube button shows.
     */
    private void updateLoginButtons() {
        AppConfiguration appConfiguration = ServiceLocator.getInstance().get(ConfigurationManager.class).getOnlineConfiguration().appConfiguration();
        boolean facebookLoginEnabled = appConfiguration.socialLoginFlags().facebookLoginEnabled();
        boolean googleLoginEnabled = appConfiguration.socialLoginFlags().googleLoginEnabled();
        boolean useYoutubeButtonText = ExperimentManager.getInstance().getExperiments().useYoutubeSignInButton();

        btFacebookLogin.setVisibility(facebookLoginEnabled ? View.VISIBLE : View.GONE);
        if (googleLoginEnabled) {
            btGoogleLogin.setVisibility(useYoutubeButtonText ? View.GONE : View.VISIBLE);
            btYoutubeLogin.setVisibility(useYoutubeButtonText ? View.VISIBLE : View.GONE);
        } else {
            btGoogleLogin.setVisibility(View.GONE);
            btYoutubeLogin.setVisibility(View.GONE);
        }
    }

    private void updateSkipButton() {
        boolean testSkipButton = ExperimentManager.getInstance().getExperiments().skipOnboardingEnabled();
        // INVISIBLE keeps the button's space in the layout, so the rest of the screen does not
        // shift when skip is off.
        skipOnboarding.setVisibility(testSkipButton ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean shouldShowLogoutPopup() {
        // A missing extra means no popup.
        return getIntent().getBooleanExtra("SHOW_LOGOUT_POPUP", false);
    }

}
