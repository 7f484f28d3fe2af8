/*
 * An Experiment that also carries a list of DateRange values.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.configuration.experiments.Experiment;

import java.util.List;

public interface PaywallDisabledDateRanges extends Experiment {
     List<DateRange> dateRanges();
}
