package com.misalia.android.ui.auth.login;

import android.app.Activity;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.auth.BaseAuthActivity;

/**
 * Base for the third-party login screens. The launching intent carries the auth source under
 * "SOURCE", as BaseAuthActivity reads it, and whether the user started the login under
 * "USER_INTERVENTION". The screen ends with RESULT_OK once the account is logged in, and with
 * RESULT_CANCELED otherwise, so the screen that opened it decides the next step.
 */
public abstract class BaseLoginActivity extends BaseAuthActivity {

    /**
     * Set by BaseLoginActivityInjector when AppInjector.inject(BaseLoginActivity) runs in initApp.
     */
    ParseUserProvider accountManager;

    protected static ActivityLauncher buildLoginLauncher(Class<? extends BaseLoginActivity> aClass,
                                                         Activity from,
                                                         AuthSource source,
                                                         boolean userIntervention) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(from, aClass);
        launcher.putSerializableExtra("SOURCE", source);
        launcher.putBooleanExtra("USER_INTERVENTION", userIntervention);
        return launcher;
    }

    protected static IntentBuilder buildLoginRequest(Class<? extends BaseLoginActivity> aClass,
                                                     AuthSource source,
                                                     boolean userIntervention) {
        return Navigator.newAppIntentBuilder(aClass)
                .putSerializable("SOURCE", source)
                .putBoolean("USER_INTERVENTION", userIntervention);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
        setContentView(R.layout.activity_third_party_login);
    }

    /**
     * A missing flag reads as false.
     */
    protected boolean isUserIntervention() {
        Bundle extras = getIntent().getExtras();
        return extras != null && extras.getBoolean("USER_INTERVENTION");
    }

    /**
     * Ends the screen; runs on the UI thread, since login callbacks may come from any thread.
     */
    protected void finishLogin(boolean loggedIn) {
        runOnUiThread(() -> {
            setResult(loggedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            finish();
        });
    }
}
