/*
 * Extends Experiment with the settings of a prompt view: two flags, title, message and image
 * strings, and an optional button title.
 */
package com.misalia.shared.model.configuration.experiments;

import app.async.Option;

public interface IDFAViewConfigurationExperiment extends Experiment {

    boolean autoLaunchPrompt();

    boolean skipEnabled();

    String title();

    String message();

    String image();

    /**
     * The only member wrapped in Option; title, message and image are plain Strings.
     */
    Option<String> buttonTitle();

}
