package app.task.operation;

/**
 * RetryExhausted exception wraps the exception thrown by the last attempt at
 * running the core operation once the allowed number of attempts is reached.
 */
public class RetryExhaustedException extends RuntimeException {

    /**
     * Attempt count at the point retrying stopped; it appears in the message, and the cause holds
     * the last attempt's exception.
     */
    private final int retryCount;

    public RetryExhaustedException(int retryCount, Throwable cause) {
        super(String.format("Operation failed after %s tries", retryCount), cause);
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

}
