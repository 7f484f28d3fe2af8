/*
 * A 200 reply with the empty JSON object "{}" as its body.
 */
package app.response;

public class EmptyJsonResponse extends TextResponse {

    public EmptyJsonResponse() {
        super("{}");
    }
}
