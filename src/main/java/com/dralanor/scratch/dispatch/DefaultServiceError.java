/*
 * Value-typed service error with a domain, code, message and read-only user data. The two-argument
 * constructor uses an empty domain and no user data. equals and hashCode cover all four fields,
 * and equals requires the exact same class, so a subclass such as HttpConversionError never equals
 * a DefaultServiceError with the same fields.
 */
package com.dralanor.scratch.dispatch;

import java.util.Collections;
import java.util.Map;

public class DefaultServiceError implements ServiceError {
    private final int code;
    private final String message;
    private final String domain;
    private Map<Object, Object> userData;

    public DefaultServiceError(int code, String message) {
        this("", code, message, null);
    }

    public DefaultServiceError(String domain, int code, String message, Map<Object, Object> userData) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        // Null user data becomes an empty map, so userData is never null after construction; a
        // non-null map is wrapped as a read-only view, so later changes to the caller's map still
        // show through.
        this.userData = Collections.unmodifiableMap(userData != null ? userData : Collections.emptyMap());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DefaultServiceError that = (DefaultServiceError) o;

        if (code != that.code) return false;
        if (domain != null ? !domain.equals(that.domain) : that.domain != null) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        return !(userData != null ? !userData.equals(that.userData) : that.userData != null);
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
    public int hashCode() {
        int result = domain != null ? domain.hashCode() : 0;
        // Combines the same fields that equals compares, using a multiplier of 31, so equal errors
        // get equal hashes.
        result = 31 * result + code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (userData != null ? userData.hashCode() : 0);
        return result;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "SCRATCHError{" +
                "domain='" + domain + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", userData=" + userData +
                '}';
    }
}
