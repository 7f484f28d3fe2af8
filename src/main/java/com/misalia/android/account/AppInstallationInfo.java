/*
 * Supplies install-related figures for NoticeProcessorInstallationInfo. The launch count is read
 * from the shared AppSessionState, and the install date comes from the package manager's record
 * for this app's own package.
 */
package com.misalia.android.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.AppSessionState;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;

import java.util.Calendar;
import java.util.Date;

public class AppInstallationInfo implements NoticeProcessorInstallationInfo {

    private final AppSessionState settings;

    public AppInstallationInfo(AppSessionState settings) {
        this.settings = settings;
    }

    /**
     * Reports the session state's notification count as the launch count.
     */
    @Override
    public int appLaunches() {
        return settings.getNotificationCount();
    }

    /**
     * Uses the package's first install time. If the lookup throws NameNotFoundException, the stack
     * trace is printed and the current time is returned instead.
     */
    @Override
    public Date installDate() {
        Context context = AmpApplication.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Date(info.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return Calendar.getInstance().getTime();
        }
    }
}
