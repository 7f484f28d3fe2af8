/*
 * Base for 200 replies with a string body given up front.
 */
package app.response;

import app.http.HttpResponse2;

public class TextResponse extends HttpResponse2 {
    public TextResponse(String body) {
        super(200, body);
    }
}
