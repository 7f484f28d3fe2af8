/*
 * An Experiment variant carrying one double setting.
 */
package com.misalia.shared.model.configuration.experiments;

public interface DoubleExperiment extends Experiment {
    double doubleValue();
}
