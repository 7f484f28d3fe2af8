/*
 * Static setters that assign LocationProviderImpl's package-private overrideProvider and
 * installationSaver fields directly. The constructor reads overrideProvider right after its inject
 * call, so that field must already be set by then.
 */
package com.misalia.android.location;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.parse.ProfileHelper;

public final class LocationProviderInjector {
    public static void setOverrideProvider(LocationProviderImpl instance, AppSessionState appSessionState) {
        instance.overrideProvider = appSessionState;
    }

    public static void setInstallationSaver(LocationProviderImpl instance, ProfileHelper profileHelper) {
        instance.installationSaver = profileHelper;
    }
}
