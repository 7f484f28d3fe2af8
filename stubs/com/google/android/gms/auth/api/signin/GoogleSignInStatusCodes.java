// Stand-in for Google Sign-In of Google Play services, which is not served here and is not on the
// device. It refuses: there is never a signed-in account, and a sign-in attempt fails with
// SIGN_IN_FAILED.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes {

    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;

    private GoogleSignInStatusCodes() {
    }
}
