/*
 * Declares the feedback-related experiment accessors, grouped under the "Feedback" collection at
 * interface level. Most carry a label and an integer or boolean DefaultValue; rateAppAtNthAppStart
 * has neither annotation. ExperimentsModel extends this interface, so these accessors are part of
 * it as well.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperiment;

@ConfigInfo(collection = "Feedback")
public interface FeedbackExperimentsModel {

    @ConfigInfo("Feedback dialog enabled")
    @DefaultValue(booleanValue = true)
    BooleanExperiment feedbackDialogEnabled();

    /**
     * Per the label, the count of parties between feedback prompts, with a default of 5.
     */
    @ConfigInfo("Number of parties between prompting feedback dialog")
    @DefaultValue(intValue = 5)
    IntegerExperiment minPartyCountFeedbackDialog();

    /**
     * Per the label, the days between feedback prompts, with a default of 2.
     */
    @ConfigInfo("Number of days between prompting feedback dialog")
    @DefaultValue(intValue = 2)
    IntegerExperiment minDayCountFeedbackDialogInDays();

    /**
     * The product evaluates to 360000 ms.
     */
    @ConfigInfo("Min party duration for prompting feedback dialog")
    @DefaultValue(intValue = 1000 * 60 * 6) // 6 minutes
    IntegerExperiment minPartyDurationForFeedbackDialogInMs();

    /**
     * DefaultValue is given with no attribute, unlike every other annotated member here.
     */
    @ConfigInfo("Rate after positive feedback")
    @DefaultValue
    BooleanExperiment rateAfterPositiveFeedback();

    /**
     * The only member here that sets its own collection, "iOS", on top of the interface-level
     * "Feedback" collection.
     */
    @ConfigInfo(collection = "iOS", value = "System Review Cooldown")
    @DefaultValue(intValue = -1)
    IntegerExperiment systemReviewCooldown();

    /**
     * A dedicated experiment type from the rating package, declared with no ConfigInfo or
     * DefaultValue.
     */
    RateAppAtNthAppStartExperiment rateAppAtNthAppStart();

}
