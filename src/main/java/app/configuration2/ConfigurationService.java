/*
 * Contract for obtaining configuration: one request in, an Operation yielding the
 * ConfigurationResponse out, implemented by ConfigurationApi.
 */
package app.configuration2;

import com.misalia.shared.model.configuration.ConfigurationResponse;
import com.dralanor.scratch.dispatch.Operation;

public interface ConfigurationService {
    public Operation<ConfigurationResponse> fetchConfiguration(ConfigurationRequest configurationRequest);
}
