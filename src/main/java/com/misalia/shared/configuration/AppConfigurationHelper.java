/*
 * Builds the Facebook permission list for login and decides whether any social login is available,
 * both from a fetched AppConfiguration. Permissions always start from the three base entries, and
 * comma-separated extras from the configuration are appended. Social login counts as enabled only
 * when the app's limitation flags allow it and at least one provider flag is on, with Apple
 * counted only on iOS.
 */
package com.misalia.shared.configuration;

import com.misalia.shared.model.configuration.AppConfiguration;

import app.shared.SharedContainerHolder;
import app.platform.PreferencesStore;
import app.platform.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConfigurationHelper {
    private static final String[] FACEBOOK_BASE_PERMISSIONS = {
            "public_profile",
            "user_friends",
            "email"
    };

    public static List<String> buildAppFacebookPermissions(AppConfiguration appConfiguration) {
        // The base array is copied into a new ArrayList so that extras can be appended without
        // touching the shared constant.
        List<String> permissions = new ArrayList<String>(Arrays.asList(FACEBOOK_BASE_PERMISSIONS));
        if (appConfiguration != null && appConfiguration.extraFacebookPermissions() != null) {
            // Each piece is trimmed and blank pieces are skipped, so " a, ,b " adds "a" and "b";
            // entries that repeat a base permission are appended again.
            String[] extraPermissions = appConfiguration.extraFacebookPermissions().trim().split(",");
            for (String permission : extraPermissions) {
                String permissionTrimmed = permission.trim();
                if (permissionTrimmed.length() > 0) {
                    permissions.add(permissionTrimmed);
                }
            }
        }
        return permissions;
    }

    public static boolean isSocialLoginEnabled(AppConfiguration appConfiguration) {
        // Unlike the permission builder, this dereferences appConfiguration directly, so a null
        // configuration throws a NullPointerException.
        boolean isSocialLoginAllowed = appConfiguration.appLimitationFlags().socialLoginAllowed();
        boolean isFacebookEnabled = appConfiguration.socialLoginFlags().facebookLoginEnabled();
        boolean isGoogleEnabled = appConfiguration.socialLoginFlags().googleLoginEnabled();
        // Because of &&, the Apple flag is read only when the stored platform is iOS; the
        // preferences store is looked up from the shared container on every call.
        boolean isAppleEnabled = SharedContainerHolder.sharedContainer().getInstance(PreferencesStore.class).getPlatform() == Platform.IOS && appConfiguration.socialLoginFlags().appleLoginEnabled();
        return isSocialLoginAllowed && (isFacebookEnabled || isGoogleEnabled || isAppleEnabled);
    }
}
