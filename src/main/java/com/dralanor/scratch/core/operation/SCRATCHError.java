/*
 * Immutable-style error value of domain, code, message and user data, compared by all four.
 */
package com.dralanor.scratch.core.operation;

import java.util.Collections;
import java.util.Map;

public class SCRATCHError implements SCRATCHOperationError {

    private final String domain;
    private final int code;
    private final String message;

    private Map<Object, Object> userData;

    public SCRATCHError(String domain, int code, String message, Map<Object, Object> userData) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        // userData is wrapped read-only and a null map becomes an empty one, so the field is never
        // null after construction.
        this.userData = Collections.unmodifiableMap(userData == null ? Collections.emptyMap() : userData);
    }

    public SCRATCHError(int code, String message) {
        // Shorthand for an error with an empty domain and no user data.
        this("", code, message, null);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the same concrete class, so a SCRATCHJsonParserError never equals a plain
        // SCRATCHError even with the same code and message.
        if (o == null || getClass() != o.getClass())
            return false;

        SCRATCHError that = (SCRATCHError) o;

        if (code != that.code)
            return false;
        if (domain != null ? !domain.equals(that.domain) : that.domain != null)
            return false;
        if (message != null ? !message.equals(that.message) : that.message != null)
            return false;
        return !(userData != null ? !userData.equals(that.userData) : that.userData != null);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, so equal errors hash alike.
        int result = domain != null ? domain.hashCode() : 0;
        result = 31 * result + code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (userData != null ? userData.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SCRATCHError{"
                + "domain='" + domain + '\''
                + ", code=" + code
                + ", message='" + message + '\''
                + ", userData=" + userData
                + '}';
    }
}
