// Stand-in for Google Sign-In of Google Play services, which is not served here and is not on the
// device. It refuses: there is never a signed-in account, and a sign-in attempt fails with
// SIGN_IN_FAILED.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** No account is ever signed in, so none is ever made. */
public class GoogleSignInAccount implements Parcelable {

    private GoogleSignInAccount() {
    }

    public String getId() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getIdToken() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
