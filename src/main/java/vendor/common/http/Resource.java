package vendor.common.http;

/**
 * What a Request returns: the value its decoder made of the response, and the status code.
 */
public class Resource<T> {

    private final T data;
    private int statusCode;

    public Resource(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
