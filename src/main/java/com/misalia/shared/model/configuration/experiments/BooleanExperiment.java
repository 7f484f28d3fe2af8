/*
 * An Experiment variant that carries one boolean setting.
 */
package com.misalia.shared.model.configuration.experiments;

public interface BooleanExperiment extends Experiment {
    boolean booleanValue();
}
