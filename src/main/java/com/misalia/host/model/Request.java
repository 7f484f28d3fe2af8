/*
 * Holds one incoming request: its route, HTTP method, the calling party client, and a body that is
 * either parsed JSON or a raw stream, never both, since each constructor sets the other to null.
 * Headers and query parameters start empty and are filled through setHeader and setParam after
 * construction; header and param then read them back, returning an empty string for absent keys
 * rather than null.
 */
package com.misalia.host.model;

import com.misalia.shared.model.PartyClient;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.json.JsonObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Request {

    private final String route;
    private final SCRATCHHttpMethod method;
    private final JsonObject jsonBody;
    private final InputStream body;
    private final PartyClient client;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();

    public Request(String route, SCRATCHHttpMethod method, JsonObject jsonBody, PartyClient client) {
        this.route = route;
        this.method = method;
        this.jsonBody = jsonBody;
        this.client = client;
        this.body = null;
    }

    public Request(String route, SCRATCHHttpMethod method, InputStream inputStream, PartyClient client) {
        this.route = route;
        this.method = method;
        this.body = inputStream;
        this.client = client;
        this.jsonBody = null;
    }

    public String route() {
        return route;
    }

    public SCRATCHHttpMethod method() { return method; }

    public PartyClient client() {
        return client;
    }

    /**
     * Finds a value in the route by taking the path segment that follows the one equal to
     * paramName; for route "parties/ABC/songs" and name "parties" it returns "ABC". The first
     * match wins, and the result is "" when the name is absent or is the last segment.
     */
    public String routeParam(String paramName) {
        String[] routeElements = route().split("/");
        for (int i = 0; i < routeElements.length; i++) {
            if (routeElements[i].equals(paramName) && i + 1 < routeElements.length) {
                return routeElements[i + 1];
            }
        }
        return "";
    }

    public JsonObject jsonBody() {
        return jsonBody;
    }

    public InputStream body() {
        return body;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String header(String headerName) {
        String headerValue = headers.get(headerName);
        return headerValue == null ? "" : headerValue;
    }

    public void setHeader(String headerName, String headerValue) {
        headers.put(headerName, headerValue);
    }

    public String param(String paramName) {
        String paramValue = params.get(paramName);
        return paramValue == null ? "" : paramValue;
    }

    public void setParam(String paramName, String paramValue) {
        params.put(paramName, paramValue);
    }
}
