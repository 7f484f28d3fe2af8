/*
 * A 404 reply with the given text as its body.
 */
package app.response.error;

import app.http.HttpResponse2;

public class NotFoundResponse extends HttpResponse2 {
    public NotFoundResponse(String body) {
        super(404, body);
    }
}
