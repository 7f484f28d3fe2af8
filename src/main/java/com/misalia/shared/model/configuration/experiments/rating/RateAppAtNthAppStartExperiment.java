/*
 * Declares a rating experiment: the app-open count at which a rate dialog is shown, annotated as
 * an exact count, and which dialog type to show, defaulting to NONE.
 */
package com.misalia.shared.model.configuration.experiments.rating;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.model.configuration.experiments.Experiment;

public interface RateAppAtNthAppStartExperiment extends Experiment {

    @ConfigInfo("AppCount to reach to show rate dialog (exact AppCount)")
    int appOpenCountToShowRatingAt();

    @ConfigInfo("Type of dialog to show when the AppCount is reached")
    @DefaultValue("NONE")
    RateDialogType rateDialogType();

}
