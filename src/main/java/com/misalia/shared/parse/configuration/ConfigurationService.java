/*
 * Declares one operation that fetches OnlineConfigurations from the configuration path, passing an
 * include value along.
 */
package com.misalia.shared.parse.configuration;

import com.misalia.shared.model.configuration.OnlineConfigurations;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface ConfigurationService {

    String PARSE_AMP_CONFIG = "/configuration";

    SCRATCHOperation<OnlineConfigurations> configuration(final String include);
}
