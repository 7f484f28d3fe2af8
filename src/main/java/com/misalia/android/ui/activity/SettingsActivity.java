/*
 * Builds the settings screen and routes each row's tap. initApp injects dependencies, inflates the
 * layout, writes the version line and shows or hides the find-friends, push-notification and
 * auto-follow rows from getLimitationFlags(); the linked-accounts row is set later, from
 * startListeners. Most click handlers start another activity or open a URL. The security report
 * composes an e-mail, and the subscribe row asks PremiumManager for the premium status before
 * showing the paywall. Results from futures reach the UI through runOnUiThread.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.billing.PremiumManager;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.rating.AppRatingController;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.auth.friends.ContactsFollowActivity;
import com.misalia.android.ui.auth.profile.EditProfileNameActivity;
import com.misalia.android.ui.feedback.ReportBugActivity;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.shared.model.music.MusicService;

import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.tracking.FlowScreen;
import app.async.Future;

import javax.inject.Inject;

public class SettingsActivity extends BaseToolbarActivity {
    /**
     * Supplies the market intent used by the rate row.
     */
    @Inject
    AppRatingController storeInfo;

    /**
     * With premiumManager, decides what the subscribe row does: premiumManager gives the status,
     * and paywallLauncher builds the paywall screen.
     */
    @Inject
    PaywallLauncher paywallLauncher;

    @Inject
    PremiumManager premiumManager;

    @BindView(R.id.iv_fb_friends_arrow)
    ImageView ivFbFriendsArrow;

    @BindView(R.id.settings_button_find_friends)
    View findFriends;

    @BindView(R.id.settings_button_linked_accounts)
    View linkedAccounts;

    @BindView(R.id.linked_accounts_separator)
    View linkedAccountsSeparator;

    @BindView(R.id.settings_button_auto_follow)
    View settingsAutoFollow;

    @BindView(R.id.settings_push_notifications_holder)
    View settingsPushNotifications;

    @BindView(R.id.facebook_separator_1)
    View facebookSeparator1;

    @BindView(R.id.version_info)
    TextView versionInfo;

    /**
     * Because || binds tighter than ?:, the three checks are combined first: if hasMusicService is
     * true for any of the three types the row shows, otherwise it is gone. The row and its
     * separator get the same value, so they always appear or vanish together.
     */
    private void updateLinkedAccountsVisibility() {
        int id = hasMusicService(MusicService.Type.SOUNDCLOUD)
                || hasMusicService(MusicService.Type.SPOTIFY) || hasMusicService(MusicService.Type.DEEZER) ? View.VISIBLE : View.GONE;
        linkedAccounts.setVisibility(id);
        linkedAccountsSeparator.setVisibility(id);
    }

    public static ActivityLauncher createIntent(Activity activity) {
        return Navigator.newActivityLauncher(activity, SettingsActivity.class);
    }

    protected void showErrorToast() {
        Toast.makeText(getApplicationContext(), R.string.anErrorOccurredPleaseTryAgainLater, Toast.LENGTH_LONG).show();
    }

    /**
     * Posting through runOnUiThread lets Future listeners call this whatever thread they run on.
     */
    private void showErrorToastOnMainThread() {
        runOnUiThread(this::showErrorToast);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
        enterImmersiveMode();

        setContentView(R.layout.activity_settings);
        // The resource string is formatted with two text arguments, a version name and a build
        // number.
        final String version = getString(R.string.settings_version, "9.2.2", Integer.toString(2012231247)) ;
        versionInfo.setText(version);

        // Each of the three rows below follows one limitation flag: shown when the flag is true,
        // GONE otherwise, so a hidden row takes no layout space.
        if (getLimitationFlags().socialLoginAllowed()) {
            findFriends.setVisibility(View.VISIBLE);
        } else {
            findFriends.setVisibility(View.GONE);
        }

        if (getLimitationFlags().notificationsConfigurationSupported()) {
            settingsPushNotifications.setVisibility(View.VISIBLE);
        } else {
            settingsPushNotifications.setVisibility(View.GONE);
        }

        if (getLimitationFlags().supportFollowing()) {
            settingsAutoFollow.setVisibility(View.VISIBLE);
        } else {
            settingsAutoFollow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void startListeners() {
        super.startListeners();
        // Run here rather than in initApp, so the linked-accounts row is recomputed whenever
        // startListeners is called.
        updateLinkedAccountsVisibility();
    }

    @OnClick(R.id.settings_button_auto_follow)
    void onAutoFollowSettingsClicked() {
        Navigator.newActivityLauncher(this, SettingsAutoFollowActivity.class).start();
    }

    @OnClick(R.id.settings_button_find_friends)
    void onFindFriends() {
        ContactsFollowActivity.createIntent(this, BaseAuthActivity.AuthSource.SETTINGS, true).start();
    }

    @OnClick(R.id.settings_button_follow_twitter)
    void onFollowTwitterClicked() {
        openUrl(AmpApplication.getEnvironment().twitterAccountUrl());
    }

    @OnClick(R.id.settings_button_like_fb)
    void onLikeFacebookClicked() {
        openUrl(AmpApplication.getEnvironment().facebookAccountUrl());
    }

    @OnClick(R.id.settings_button_rate)
    void onRateClicked() {
        // noMarketInstalled is passed as the message for when the market intent cannot be opened.
        openIntentOrError(storeInfo.getMarketIntent(), R.string.noMarketInstalled);
    }

    @OnClick(R.id.settings_button_faq)
    void onFaqClicked() {
        openUrl(AmpApplication.getEnvironment().faqUrl());
    }

    @OnClick(R.id.settings_button_legal)
    void onLegalClicked() {
        Navigator.newActivityLauncher(this, SettingsLegalActivity.class).start();
    }

    @OnClick(R.id.settings_button_report_bug)
    void onReportBugClicked() {
        ReportBugActivity.createBuilder(this, false).start();
    }

    @OnClick(R.id.settings_button_report_security_issue)
    void onReportSecurityClicked() {
        // EXTRA_EMAIL expects a String array, even for one recipient; subject and body come from
        // string resources, so they follow the device language.
        String[] to = {"support@vendor.example"};
        String subject = getString(R.string.email_report_security_subject);
        String text = getString(R.string.email_report_security_body);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Only e-mail apps should handle this.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // resolveActivity returns null when no app can handle the intent; starting it anyway would
        // throw ActivityNotFoundException, so in that case the tap does nothing.
        if ((intent.resolveActivity(getPackageManager()) != null)) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.settings_button_manage_account)
    void onManageAccount() {
        // The click is reported to analytics before the screen opens.
        AnalyticsReporter.getInstance().reportClickManageAccount();
        Navigator.newActivityLauncher(this, ManageAccountActivity.class).start();
    }

    @OnClick(R.id.settings_invite_friends_btn)
    void onInviteFriendsClicked() {
        shareApp(ActionSource.SETTINGS);
    }

    @OnClick(R.id.settings_button_change_name)
    void onSettingsChangeName() {
        Navigator.newActivityLauncher(this, EditProfileNameActivity.class).start();
    }

    @OnClick(R.id.settings_push_notifications_holder)
    void onPushNotificationsClick() {
        AnalyticsReporter.getInstance().reportPushSettingsClick();
        Navigator.newActivityLauncher(this, SettingsPushNotificationsActivity.class).start();
    }

    @OnClick(R.id.settings_button_linked_accounts)
    void onLinkedAccounts() {
        Navigator.newActivityLauncher(this, SettingsLinkedAccountsActivity.class).start();
    }

    @OnClick(R.id.settings_button_subscribe)
    void onSubscribeClicked() {
        // The status arrives asynchronously. A non-premium user gets the paywall on the main
        // thread, while a premium user and a failed lookup both get the generic error toast.
        premiumManager.getPremiumStatus().addListener(new Future.Listener<Boolean>() {
            @Override
            public void onSuccess(Boolean isPremium) {
                if (!isPremium) {
                    runOnUiThread(this::openPaywall);
                } else {
                    showErrorToastOnMainThread();
                }
            }

            private void openPaywall() {
                // leftToRight() is applied to the launcher before start() opens the paywall.
                final ActivityLauncher paywallActivity = paywallLauncher.launchPaywall(SettingsActivity.this, FlowScreen.SETTINGS);
                paywallActivity.leftToRight();
                paywallActivity.start();
            }

            @Override
            public void onFailure(Exception error) {
                showErrorToastOnMainThread();
            }
        });
    }
}
