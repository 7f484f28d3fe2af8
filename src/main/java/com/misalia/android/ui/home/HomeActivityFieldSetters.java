/*
 * Static setters, each storing one dependency into a field of the given HomeActivity; they keep no
 * state and can run in any order. Method and field names do not line up, so pair them by parameter
 * type: for example injectPlaybackController stores the OffsetService in analyticsHelper, and
 * injectHelper stores the AppRatingController in surveyManager.
 */
package com.misalia.android.ui.home;

import androidx.lifecycle.ViewModelProvider;

import com.misalia.android.ContentViewProvider;
import com.misalia.android.common.rating.AppRatingController;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;

import app.client.main.offset.OffsetService;

public final class HomeActivityFieldSetters {
    public static void injectTrackingState(HomeActivity target, ContentViewProvider __injected) { target.contentProvider = __injected; }
    public static void injectNoticeInfo(HomeActivity target, NoticeProcessorInstallationInfo __injected) { target.installationInfo = __injected; }
    public static void injectPlaybackController(HomeActivity target, OffsetService __injected) { target.analyticsHelper = __injected; }
    public static void injectPaywallHelper(HomeActivity target, PaywallLauncher __injected) { target.paywallNavigator = __injected; }
    public static void injectHelper(HomeActivity target, AppRatingController __injected) { target.surveyManager = __injected; }
    public static void injectViewModelFactory(HomeActivity target, ViewModelProvider.Factory __injected) { target.viewModelFactory = __injected; }
}
