/*
 * A status code plus a string body, both set at construction; subclasses pick the status and may
 * override getBody.
 */
package app.http;

public class HttpResponse2 {

    private int status;
    private String body;

    public HttpResponse2(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public int getStatus() {
        return status;
    }
}
