/*
 * Supplies the HTTP headers for Parse REST calls: the application id and REST API key read from
 * the Environment, plus a JSON content type.
 */
package com.misalia.shared.provider;

import com.misalia.shared.model.environment.Environment;
import com.dralanor.scratch.core.credential.SCRATCHSyncHeaderProvider;

import java.util.HashMap;
import java.util.Map;

public class ParseHTTPHeaderProvider extends SCRATCHSyncHeaderProvider {

  public static final String X_PARSE_APPLICATION_ID = "X-Parse-Application-Id";
  public static final String X_PARSE_REST_API_Key = "X-Parse-REST-API-Key";
  private final Environment environment;

  public ParseHTTPHeaderProvider(Environment environment) {
    this.environment = environment;
  }

  @Override
  public Map<String, String> getAuthenticationHeaders() {
    // A new map is built on each call, so callers can change the returned headers without
    // affecting later requests.
    Map<String, String> headers = new HashMap<String, String>();
    headers.put(X_PARSE_APPLICATION_ID, environment.parseApplicationId());
    headers.put(X_PARSE_REST_API_Key, environment.parseRestApiKey());
    headers.put("Content-Type", "application/json");
    return headers;
  }
}
