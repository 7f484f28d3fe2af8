/*
 * Receives an operation's reply, possibly from a callback after handle has returned.
 */
package app.http;

public interface ResponseHandler {
    void respond(HttpResponse2 response);
}
