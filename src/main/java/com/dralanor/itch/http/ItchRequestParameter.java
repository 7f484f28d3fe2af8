/*
 * Describes one HTTP request (path, method, headers, query parameters and body) for the SCRATCH
 * HTTP layer. A static factory per method creates a Builder holding a path template; the builder
 * gathers path variables, parameters, headers and a body, and build resolves the template through
 * the scope's property resolver, with path variables filling its placeholders.
 */
package com.dralanor.itch.http;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.http.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

import org.stjs.javascript.annotation.JSOverloadName;

public class ItchRequestParameter implements SCRATCHHttpRequestParameter {
    private String requestPath;
    private SCRATCHHttpMethod httpMethod;
    private Map<String, String> headers;
    private Map<String, Object> parameters;
    private SCRATCHHttpRequestBody body;

    /**
     * Package-private: instances come from Builder.build.
     */
    ItchRequestParameter(String requestPath, SCRATCHHttpMethod httpMethod, Map<String, String> headers, Map<String, Object> parameters, SCRATCHHttpRequestBody body) {
        this.requestPath = requestPath;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.parameters = parameters;
        this.body = body;
    }

    @Override
    public String getRequestPath() {
        return requestPath;
    }

    @Override
    public SCRATCHHttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, Object> getParameters() {
        return parameters;
    }

    @Override
    public SCRATCHHttpRequestBody getRequestBody() {
        return body;
    }

    @ObjectiveCName("getWithPath:")
    public static Builder get(String path) {
        return new Builder(SCRATCHHttpMethod.GET, path);
    }

    @ObjectiveCName("postWithPath:")
    public static Builder post(String path) {
        return new Builder(SCRATCHHttpMethod.POST, path);
    }

    @ObjectiveCName("putWithPath:")
    public static Builder put(String path) {
        return new Builder(SCRATCHHttpMethod.PUT, path);
    }

    @ObjectiveCName("patchWithPath:")
    public static Builder patch(String path) {
        return new Builder(SCRATCHHttpMethod.PATCH, path);
    }

    /**
     * delete is a reserved word in JavaScript, so the JavaScript-facing name is given explicitly.
     */
    @ObjectiveCName("deleteWithPath:")
    @JSOverloadName("deleteWithPath")
    public static Builder delete(String path) {
        return new Builder(SCRATCHHttpMethod.DELETE, path);
    }

    public static class Builder {
        private SCRATCHHttpRequestBody body;
        /**
         * Used only at build, as placeholder values for the path template; they are not sent as
         * parameters.
         */
        private Map<String, Object> pathVariables = new LinkedHashMap<String, Object>();
        /**
         * Linked maps keep entries in insertion order; putting an existing key again replaces its
         * value but keeps its first position.
         */
        private Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        private Map<String, String> headers = new LinkedHashMap<String, String>();
        private SCRATCHHttpMethod method;
        private String pathTemplate;

        Builder(SCRATCHHttpMethod method, String pathTemplate) {
            this.method = method;
            this.pathTemplate = pathTemplate;
        }

        @ObjectiveCName("pathVariableWithName:value:")
        public Builder pathVariable(String name, Object value) {
            pathVariables.put(name, value);
            return this;
        }

        public Builder params(Map<String, Object> params) {
            // Entries whose value is null are skipped, so a null never reaches the request; a
            // later entry with the same key replaces the earlier value.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    parameters.put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        @ObjectiveCName("paramWithName:value:")
        public Builder param(String name, Object value) {
            if (value != null) {
                parameters.put(name, value);
            }
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // Unlike parameters, header values are copied as given, nulls included.
            this.headers.putAll(headers);
            return this;
        }

        @ObjectiveCName("headerWithName:value:")
        public Builder header(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public Builder body(SCRATCHHttpRequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * Takes a body made by an http.AbstractBodyMapper: its flags are the same two that
         * mapBody(value, contentType, compressBody, deduceBodyLength) gives a SCRATCH body.
         */
        public Builder body(RequestBody body) {
            // A null body clears any body set earlier by either overload.
            if (body == null) {
                this.body = null;
                return this;
            }
            // Delegates to the other overload, so whichever body call comes last wins.
            return body(new SCRATCHHttpRequestBody.Builder()
                    .setRequestBody(body.getStream())
                    .setRequestContentType(body.getContentType())
                    .setCompressBody(body.isEncoded())
                    .setDeduceBodyLength(body.isBuffered())
                    .build());
        }

        public ItchRequestParameter build(ItchScope scope) {
            // The template is resolved here, so path variables added after build are not in the
            // built path. Example: template "/users/{id}" with pathVariable("id", 42) becomes
            // "/users/42"; when the scope's resolver extends ItchAbstractPropertyResolver, path
            // variables win over its own properties and a backslash keeps a brace literal.
            return new ItchRequestParameter(scope.getPropertyResolver().resolve(pathTemplate, pathVariables), method, headers, parameters, body);
        }
    }
}
