package app.configuration2;

import com.misalia.shared.model.configuration.ConfigurationResponse;
import com.dralanor.scratch.dispatch.l_2;

public interface ConfigurationService {
    /**
     * ConfigurationApi implements this by posting the request as JSON to /configuration.
     */
    public l_2<ConfigurationResponse> fetchConfiguration(ConfigurationRequest configurationRequest);
}
