package app.notice.processor;

import com.misalia.shared.model.configuration.NoticeProcessorContext;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import com.misalia.shared.model.configuration.experiments.NoticeExperiment;

import app.async.Option;

/**
 * A single notice source: getExperiment supplies the notice and its schedule, and shouldShow
 * decides eligibility. An empty experiment means the manager never shows this notice.
 */
public interface NoticeProcessor {

    /**
     * Check if the notice should be shown.
     * Implementation needs to apply filtering logic for display eligibility.
     * @param installationInfo contains information about the application installation (install date, app launches)
     * @param context contains information about the last and the number of times the notice was displayed
     * @return true if a notice should be displayed
     */
    boolean shouldShow(NoticeProcessorInstallationInfo installationInfo, NoticeProcessorContext context);

    /**
     * The actual experiment of the notice processor
     * @return the experiment details to be used
     */
    Option<NoticeExperiment> getExperiment();
}
