/*
 * Contract for logging one named event together with a map of parameters.
 */
package app.analytics;

import java.util.Map;

public interface PromptLogger {
    void logEvent(String key, Map<String, Object> params);
}
