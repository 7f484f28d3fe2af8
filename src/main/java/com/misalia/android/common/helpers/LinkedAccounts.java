/*
 * Reports which social login providers ("facebook" and "google") the current Parse user is linked
 * to.
 */
package com.misalia.android.common.helpers;

import com.parse.ParseUser;

import java.util.Arrays;
import java.util.List;

public class LinkedAccounts {

    private static final List<String> SOCIAL_PROVIDERS = Arrays.asList(
            "facebook",
            "google");

    /**
     * Requires a signed-in Parse user, because the result of getCurrentUser is dereferenced
     * without a null check on every call.
     */
    private static boolean isLinked(final String provider) {
        return ParseUser.getCurrentUser().isLinked(provider);
    }

    /**
     * Stops at the first linked provider, checking facebook before google.
     */
    public static boolean isLinkedToAnyProvider() {
        for (final String provider : SOCIAL_PROVIDERS) {
            if (isLinked(provider)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFacebookLinked() {
        return isLinked("facebook");
    }

    public static boolean isGoogleLinked() {
        return isLinked("google");
    }
}
