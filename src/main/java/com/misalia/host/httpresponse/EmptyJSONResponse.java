/*
 * A 200 JSON response whose body is always an empty object.
 */
package com.misalia.host.httpresponse;

public class EmptyJSONResponse extends RequestJSONResponse {

    public EmptyJSONResponse() {
        super("{}");
    }

}
