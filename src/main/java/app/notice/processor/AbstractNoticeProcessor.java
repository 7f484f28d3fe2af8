/*
 * Shared display rule for notices: a notice shows only when its experiment and notice exist, it
 * was not dismissed, and the app launch count has reached the next step of the experiment's launch
 * schedule.
 */
package app.notice.processor;

import com.misalia.shared.model.configuration.NoticeProcessorContext;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import com.misalia.shared.model.configuration.experiments.NoticeExperiment;

import app.async.Option;

public abstract class AbstractNoticeProcessor implements NoticeProcessor {

    @Override
    public boolean shouldShow(NoticeProcessorInstallationInfo installationInfo, NoticeProcessorContext context) {
        Option<NoticeExperiment> experiment = getExperiment();
        if (!experiment.isEmpty() && experiment.get().notice() != null) {
            if (context.dontAskAgain()) {
                return false;
            }
            if (experiment.get().everyAppLaunches() == null) {
                return false;
            }

            // Once the notice has been counted as many times as the schedule has entries, it never
            // shows again.
            if (context.timesLauched() >= experiment.get().everyAppLaunches().size()) {
                return false;
            }

            // everyAppLaunches holds cumulative launch counts: only the gap since the previous entry
            // is added to the launch count recorded at the last display
            int every = experiment.get().everyAppLaunches().get(context.timesLauched());
            if (context.timesLauched() > 0) {
                every -= experiment.get().everyAppLaunches().get(context.timesLauched() - 1);
            }
            // Example: schedule [3, 10], timesLauched 1 and lastTimeLauched 4 give every = 7 and a
            // threshold of 11 launches.
            Integer launches = context.lastTimeLauched() + every;
            return installationInfo.appLaunches() >= launches;
        }
        return false;
    }

}
