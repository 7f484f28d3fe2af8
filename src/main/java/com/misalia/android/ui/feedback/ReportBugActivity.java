/*
 * Starts the feedback flow at the issues step and, unless launched as feedback, sends the chosen
 * issues to analytics and error logging instead of the base activity's handling.
 */
package com.misalia.android.ui.feedback;

import android.app.Activity;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.AnalyticsReporter;
import app.music.loader.TextUtils;

import java.util.List;

public class ReportBugActivity extends FeedbackActivity {

    /**
     * The IS_FEEDBACK flag chosen here decides which path sendFeedback takes later.
     */
    public static ActivityLauncher createBuilder(Activity activity, boolean isFeedback) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(activity, ReportBugActivity.class);
        launcher.putSerializableExtra("FIRST_STEP", FeedbackStep.ISSUES);
        launcher.putBooleanExtra("IS_FEEDBACK", isFeedback);
        return launcher;
    }

    @Override
    protected void sendFeedback(List<String> selectedItems, String otherFeedback) {
        // A missing flag reads as false, which takes the bug-report path.
        if (!getIntent().getBooleanExtra("IS_FEEDBACK", false)) {
            AnalyticsReporter.getInstance().reportIssues(otherFeedback, selectedItems);

            Bundle bundle = new Bundle();
            for (String selectedItem : selectedItems) {
                // Each selected item becomes a flag key with spaces replaced, e.g. "out of sync"
                // is stored as key "out_of_sync" with value 1.
                bundle.putInt(selectedItem.replace(" ", "_"), 1);
            }

            if (!TextUtils.isNullOrEmpty(otherFeedback)) {
                bundle.putString("other", otherFeedback);
            }

            // The event is logged even when nothing was selected or typed.
            FirebaseAnalytics.getInstance(AmpApplication.getContext()).logEvent("Report_bug", bundle);
            if (!selectedItems.isEmpty() || !TextUtils.isNullOrEmpty(otherFeedback)) {
                com.dralanor.scratch.logging.Logger.error("ReportBugActivity", "Report error", new Throwable("BugReport"));
            }
        } else {
            super.sendFeedback(selectedItems, otherFeedback);
        }
    }
}
