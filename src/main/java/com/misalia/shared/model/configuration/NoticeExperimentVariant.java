/*
 * ExperimentVariant extended with a Notice and a list of integers.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

public interface NoticeExperimentVariant extends ExperimentVariant {
    Notice notice();
    List<Integer> everyAppLaunches();
}
