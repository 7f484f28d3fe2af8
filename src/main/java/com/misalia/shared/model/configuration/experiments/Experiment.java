/*
 * Base contract for experiments, exposing a name and a double ratio.
 */
package com.misalia.shared.model.configuration.experiments;

public interface Experiment {

    String name();

    double ratio();
}
