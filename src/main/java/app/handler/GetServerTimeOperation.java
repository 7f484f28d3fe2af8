/*
 * Replies 200 with {"time":N}, where N is the server clock reading, or 0 without a clock; it
 * passes no registry, so it never looks up parties.
 */
package app.handler;

import app.http.HttpRequest2;
import app.http.HttpResponse2;
import app.http.ResponseHandler;

public class GetServerTimeOperation extends Operation {

    public GetServerTimeOperation(HttpRequest2 request) {
        super(request, null);
    }

    @Override
    public void handle(ResponseHandler handler) {
        handler.respond(new HttpResponse2(200, "{\"time\":" + getServerTime() + "}"));
    }

}
