/*
 * Hands the rating controller to a feedback activity by writing it straight into the activity's
 * shareHelper field.
 */
package com.misalia.android.ui.feedback;

import com.misalia.android.common.rating.AppRatingController;

public final class FeedbackActivityInjector {

    public static void inject(FeedbackActivity activity, AppRatingController appRatingController) {
        activity.shareHelper = appRatingController;
    }
}
