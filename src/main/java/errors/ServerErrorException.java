/*
 * Signals a response status the server reported as an error, keeping the status code and the raw
 * response body.
 */
package errors;

public class ServerErrorException extends Exception {

    private int statusCode;
    private byte[] body;

    public ServerErrorException(int statusCode, byte[] body) {
        // The message holds only the code, for example "Received server code = 503"; the body
        // stays reachable through getBody.
        super("Received server code = " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

}
