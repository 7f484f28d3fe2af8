/*
 * Shows a screen that offers login with Facebook before the user reaches a destination screen. The
 * destination intent is carried inside this activity's own intent. Title and button texts come
 * from remote config or from a variant code, and the Facebook button pulses shortly after each
 * resume. Login passes the destination on to LoginFacebookActivity. Skip stores a preference and
 * opens the destination directly. Both paths finish this screen.
 */
package com.misalia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppPreferences;
import com.misalia.android.common.RemoteConfig;
import com.misalia.android.ui.view.util.AnimationUtil;
import com.misalia.shared.analytics.AnalyticsManager;
import com.misalia.shared.analytics.events.LoginResult;
import com.misalia.shared.analytics.events.LoginSource;
import com.misalia.shared.util.function.Callback;
import com.dralanor.coffeeshop.util.StringUtils;

import javax.inject.Inject;

import me.grantland.widget.AutofitTextView;

public class LoginFBOnboardingActivity extends BaseActivity {

    public static boolean shouldShowOnboarding = true;

    /**
     * attachDestinationIntent stores destinationIntent inside the new intent, and the click
     * handlers read it back later through getDestinationIntent.
     */
    public static Intent createIntent(Context context, Intent destinationIntent) {
        return attachDestinationIntent(new Intent(context, LoginFBOnboardingActivity.class), destinationIntent);
    }

    @InjectView(R.id.rl_fbbutton_internals)
    View relativeLayoutFacebookButtonInternals;

    @InjectView(R.id.text_line1)
    AutofitTextView titleText1;

    @InjectView(R.id.text_line2)
    AutofitTextView titleText2;

    @InjectView(R.id.text_facebook_button)
    TextView textFacebookButton;

    @Inject
    AppPreferences preferences;

    @Inject
    RemoteConfig remoteConfig;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        // Injection must come before populateTexts, because populateTexts reads remoteConfig and
        // its value would otherwise be unset.
        AmpApplication.getComponent().inject(this);

        // The layout has to be set before populateTexts, which writes into its title and button
        // text views.
        setContentView(R.layout.activity_login_fb);

        populateTexts();
    }

    @Override
    protected void onResumeActivity() {
        super.onResumeActivity();

        // Animate the Facebook button after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.pulse(relativeLayoutFacebookButtonInternals, 1.1f, false);
            }
        }, 1500);
    }

    @OnClick(R.id.login_fbbutton)
    void onLoginButtonClicked() {
        AnalyticsManager.getInstance().trackLoginSource(LoginSource.ONBOARDING);

        // The destination is unwrapped with get and handed to the Facebook login screen rather
        // than opened here, so this path expects a destination to have been attached.
        startActivity(LoginFacebookActivity.createIntent(this, getDestinationIntent().get()));
        this.finish();
    }

    @OnClick(R.id.button_skip)
    void onSkipButtonClicked() {
        AnalyticsManager.getInstance().trackLoginResult(LoginResult.SKIPPED);
        // The skip choice is saved before navigating away, so it persists even though this screen
        // finishes at once.
        preferences.setFacebookOnboardingSkipped(true);
        // When no destination was attached, nothing is started and the screen simply closes.
        getDestinationIntent().ifPresent(new Callback<Intent>() {
            @Override
            public void call(Intent intent) {
                startActivity(intent);
            }
        });
        this.finish();
    }

    private void populateTexts() {
        // The three remote texts are used only when all three are non-empty. If any one is empty,
        // the whole set falls back to the variant code below.
        String textCTA = remoteConfig.getString("facebook_login_e_cta");
        String textTitleL1 = remoteConfig.getString("facebook_login_e_title_line1");
        String textTitleL2 = remoteConfig.getString("facebook_login_e_title_line2");

        if (!StringUtils.isEmpty(textTitleL1)
                && !StringUtils.isEmpty(textTitleL2)
                && !StringUtils.isEmpty(textCTA)) {
            titleText1.setText(textTitleL1);
            titleText2.setText(textTitleL2);
            textFacebookButton.setText(textCTA);
        } else {
            // Upper-casing lets "c" match "C", giving the hear-it-louder title with the continue
            // button text. Any code other than B, C or D, including an empty one, gets the
            // hear-it-louder title with the login button text.
            String optionCode = remoteConfig.getString("facebook_option_abcd").toUpperCase();
            if (optionCode.equals("B")) {
                titleText1.setText(R.string.title_play_music_together_1);
                titleText2.setText(R.string.title_play_music_together_2);
                textFacebookButton.setText(R.string.cta_login_with_facebook);
            } else if (optionCode.equals("C")) {
                titleText1.setText(R.string.title_hear_it_louder_1);
                titleText2.setText(R.string.title_hear_it_louder_2);
                textFacebookButton.setText(R.string.cta_continue_with_facebook);
            } else if (optionCode.equals("D")) {
                titleText1.setText(R.string.title_play_music_together_1);
                titleText2.setText(R.string.title_play_music_together_2);
                textFacebookButton.setText(R.string.cta_continue_with_facebook);
            } else {
                titleText1.setText(R.string.title_hear_it_louder_1);
                titleText2.setText(R.string.title_hear_it_louder_2);
                textFacebookButton.setText(R.string.cta_login_with_facebook);
            }
        }
    }

}
