/*
 * Experiment whose value is a single string, read by stringValue.
 */
package com.misalia.shared.model.configuration.experiments;

public interface StringExperiment extends Experiment {
    String stringValue();
}
