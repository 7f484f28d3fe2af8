/*
 * A 500 reply with the given text as its body.
 */
package app.response.error;

import app.http.HttpResponse2;

public class ServerErrorResponse extends HttpResponse2 {
    public ServerErrorResponse(String body) {
        super(500, body);
    }
}
