/*
 * Checked exception that carries a message together with an underlying cause.
 */
package errors;

public class RequestException extends Exception {

    public RequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
