package com.misalia.android.ui.auth.login;

import com.misalia.android.account.ParseUserProvider;

/**
 * Writes BaseLoginActivity's package-visible field, so it stays in this package. The value is
 * assigned unchecked.
 */
public final class BaseLoginActivityInjector {

    public static void setAccountManager(BaseLoginActivity activity, ParseUserProvider accountManager) {
        activity.accountManager = accountManager;
    }
}
