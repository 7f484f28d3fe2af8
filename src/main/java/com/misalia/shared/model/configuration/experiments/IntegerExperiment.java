/*
 * Experiment whose payload is a single int, read through intValue.
 */
package com.misalia.shared.model.configuration.experiments;

public interface IntegerExperiment extends Experiment {

    int intValue();
}
