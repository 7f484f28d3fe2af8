/*
 * Base for login screens that share one layout. The static builders put a login source and a
 * user-intervention flag into an intent, and the getters read those same two extras back in the
 * started activity. Subclasses should call super.initialize so the injected fields are set and the
 * layout is in place before they use either.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.analytics.LoginEventTracker;
import com.misalia.android.common.intent.ActivityIntentBuilder;
import com.misalia.android.common.intent.IntentBuilder;
import com.misalia.android.common.intent.IntentFactory;
import com.misalia.android.core.AndroidParseUserProvider;

public abstract class BaseLoginActivity extends BaseActivity {

    AndroidParseUserProvider userProvider;
    LoginEventTracker loginTracker;

    /**
     * Adds both extras to a builder scoped to the given activity. The keys must stay equal to the
     * ones the getters read.
     */
    protected static ActivityIntentBuilder createLoginIntent(
            final Class<? extends Activity> cls,
            final Activity activity,
            final LoginSource source,
            final boolean userIntervention) {
        return IntentFactory.fromActivity(activity, cls)
                .putExtra("SOURCE", source)
                .putExtra("USER_INTERVENTION", userIntervention);
    }

    /**
     * Adds the same extras, for callers that have no activity at hand.
     */
    protected static IntentBuilder createLoginIntentWithoutActivity(
            final Class<? extends Activity> cls, final LoginSource source, final boolean userIntervention) {
        return IntentFactory.forClass(cls)
                .putExtra("SOURCE", source)
                .putExtra("USER_INTERVENTION", userIntervention);
    }

    @Override
    protected void initialize(final Bundle bundle) {
        super.initialize(bundle);

        // Fills userProvider and loginTracker from the application component before any subclass
        // code runs.
        AmpApplication.getComponent().inject(this);

        setContentView(R.layout.activity_third_party_login);
    }

    protected LoginSource getLoginSource() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all this falls back to ONBOARDING, but extras that lack "SOURCE" yield
        // null.
        return extras != null ? (LoginSource) extras.getSerializable("SOURCE") : LoginSource.ONBOARDING;
    }

    protected boolean isUserIntervention() {
        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing key both give false.
        return extras != null ? extras.getBoolean("USER_INTERVENTION") : false;
    }

    public enum LoginSource {
        ONBOARDING, PROFILE, CHAT, SETTINGS, DIALOG
    }

}
