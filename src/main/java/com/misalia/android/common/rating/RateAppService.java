package com.misalia.android.common.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.activity.BaseActivity;
import com.misalia.android.common.view.SpeakersMaterialDialog;
import com.misalia.android.feedback.FeedbackActivity;
import com.misalia.shared.analytics.Analytics;
import com.dralanor.scratch.core.SCRATCHDateUtils;

import javax.inject.Inject;

/**
 * Service helping to prompt the user to rate the app.
 * <p/>
 * Main features of Dialog Box
 * <ul>
 * <li> User will be prompted for rating after a party that lasted long enough, after a period of time,
 * or after a number of times the dialog was not shown
 * <li> User can rate now
 * <li> User can Rate later which will again prompt user after the remind period
 * <li> User can Rate No! which will effectively disable rating dialog
 * </ul>
 */
public class RateAppService {

    /**
     * Both waits are 2 days, measured from the last time the dialog was shown.
     */
    private static final long TIME_UNTIL_PROMPT_MS = SCRATCHDateUtils.days(2);
    /**
     * Number of calls without the dialog being shown after which it is offered again.
     */
    private static final int MIN_USES_UNTIL_PROMPT = 5;
    private static final long REMIND_PERIOD = SCRATCHDateUtils.days(2);
    /**
     * 3 minutes, which is 180000 ms. Any party at least this long triggers the dialog on its own.
     */
    private static final long MIN_PARTY_LENGTH = SCRATCHDateUtils.minutes(3);

    final RatingPreferences ratingPreferences;

    private final Context context;

    @Inject
    MixpanelProxy mixpanelProxy;

    public RateAppService(Context context, SharedPreferences sharedPrefs) {
        // Must run first so mixpanelProxy is set before any dialog text is built.
        AmpApplication.component().inject(this);
        // The application context keeps this long-lived service from holding on to an activity.
        this.context = context.getApplicationContext();
        // The "store" prefix becomes part of every preference key, for example
        // "store_do_not_show_again".
        ratingPreferences = new RatingPreferences(
                "store",
                TIME_UNTIL_PROMPT_MS,
                MIN_USES_UNTIL_PROMPT,
                REMIND_PERIOD,
                MIN_PARTY_LENGTH,
                sharedPrefs);
    }

    /**
     * Present to the user a rate app dialog.
     * If the rate app should not be prompted to the user, this method does nothing.
     *
     * @param baseActivity    the BaseActivity that this method will use as the parent for the AlertDialog.
     * @param partyLengthInMs the length of the party that just ended, in milliseconds.
     */
    public void showRateAppDialog(final BaseActivity baseActivity, final long partyLengthInMs) {
        final Intent feedback = FeedbackActivity.intent(baseActivity);

        if (ratingPreferences.shouldShowRateDialog(partyLengthInMs)) {
            new SpeakersMaterialDialog.Builder(baseActivity)
                    .title(mixpanelProxy.getString(R.string.party_rate_dialog_title))
                    .content(mixpanelProxy.getString(R.string.party_rate_dialog_content))
                    .buttonsGravity(GravityEnum.CENTER)
                    .positiveText(mixpanelProxy.getString(R.string.party_rate_go))
                    .negativeText(mixpanelProxy.getString(R.string.party_rate_decline))
                    .neutralText(mixpanelProxy.getString(R.string.party_rate_later))
                    .negativeColor(context.getResources().getColor(R.color.main_amp_red))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Accepting opens FeedbackActivity, then permanently stops further
                            // prompts.
                            baseActivity.startActivity(feedback);
                            baseActivity.overridePendingTransition(R.anim.scale_back_in, R.anim.slide_out_raisd);
                            ratingPreferences.notifyRate();
                            Analytics.getInstance().trackRateAppSelected();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            ratingPreferences.notifyDontRate();
                            Analytics.getInstance().trackRateDeclinedSelected();
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            ratingPreferences.remindLater();
                            Analytics.getInstance().trackRateLaterSelected();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        // Dismissing the dialog with back or an outside tap counts as "later".
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ratingPreferences.remindLater();
                            Analytics.getInstance().trackRateLaterSelected();
                        }
                    })
                    .show();

            // Recorded as soon as the dialog is shown, whatever the user answers. This resets the
            // skip count and restarts the 2 day wait.
            ratingPreferences.notifyAskedForRating();
        }
        else {
            // Each call that does not show the dialog adds one skip. The fifth skip makes the next
            // call show it.
            ratingPreferences.notifyDidNotAskForRating();
        }
    }

    /**
     * Get the intent to rate the specified app.
     *
     * @return The rate intent.
     */
    public Intent getRateIntent() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // If the market is not available, there is no way to rate the app.
        if (goToMarket.resolveActivityInfo(context.getPackageManager(), 0) == null) {
            // Callers must handle null when no app can open the store link.
            return null;
        }

        return goToMarket;
    }
}
