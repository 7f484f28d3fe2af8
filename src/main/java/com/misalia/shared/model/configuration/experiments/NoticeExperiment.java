/*
 * Extends Experiment with a notice to show, a list of app-launch counts and an activation date.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.model.configuration.Notice;

import java.util.Date;
import java.util.List;

public interface NoticeExperiment extends Experiment {
    public Notice notice();

    public List<Integer> everyAppLaunches();

    public Date noticeActivationDate();

}
