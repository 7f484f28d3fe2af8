/*
 * A mutable holder whose fields are all null until their setters fill them; it has no behaviour
 * beyond getting and setting.
 */
package com.dralanor.scratch.core.s3.operation;

/**
 * The fields of an S3 XML error document.
 */
public class SCRATCHS3Error {
    private String code;
    private String message;
    /**
     * requestId and resource are stored exactly as given; nothing here checks or parses them.
     */
    private String requestId;
    private String resource;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
