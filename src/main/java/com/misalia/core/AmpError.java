/*
 * Defines the error type for server and client failures: an HTTP status plus a string code, and
 * optionally a JSON metadata node. The string constants are the codes, and errorCodes maps each of
 * them to itself. AmpErrorMappingStrategy builds these errors from an HTTP body's "message" field,
 * or uses OFFLINE for statuses 500 and -1009. A code therefore need not be one of the constants
 * declared here.
 */
package com.misalia.core;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHError;

import java.util.HashMap;
import java.util.Map;

public class AmpError extends SCRATCHError {

    public static final String USER_NOT_FOUND = "user_not_found";


    public static final String SESSION_NOT_FOUND = "session_not_found";


    public static final String INVALID_CREDENTIALS = "invalid_credentials";

    /**
     * There is no internet available
     */
    public static final String OFFLINE = "offline";

    /**
     * Skip limit has been reached
     */
    public static final String SKIP_LIMIT_REACHED = "skip_limit_reached";
    /**
     * Search failed
     */
    public static final String SEARCH_ERROR = "search_error";

    public static final String UNKNOWN = "unknown";
    /**
     * The mixed case in "missing_deviceUUID_header", and in "unsupported_authenticationType"
     * below, is part of the value. A lookup in errorCodes with different case misses it.
     */
    public static final String MISSING_DEVICEUUID_HEADER = "missing_deviceUUID_header";
    public static final String MISSING_DEVICE_NAME = "missing_device_name";
    public static final String MISSING_SERVICE_CREDENTIALS = "missing_service_credentials";
    public static final String INVALID_MUSIC_SERVICE_CREDENTIALS = "invalid_music_service_credentials";
    public static final String SESSION_CREATION_FAILED = "session_creation_failed";
    public static final String MISSING_CODE = "missing_code";
    public static final String INVALID_SOURCE_ARGUMENTS = "invalid_source_arguments";
    public static final String INVALID_SOURCE = "invalid_source";
    public static final String MUSIC_SERVICE_NOT_FOUND = "music_service_not_found";
    public static final String MISSING_QUERY_ARGUMENT = "missing_query_argument";
    public static final String UNSUPPORTED_AUTHENTICATIONTYPE = "unsupported_authenticationType";
    public static final String LOGOUT_FAILED = "logout_failed";
    public static final String CLIENT_NOT_FOUND_IN_SESSION = "client_not_found_in_session";


    /**
     * The constant name differs from its value: an error carrying "invalid_sync_code" corresponds
     * to SYNC_CODE_ERROR.
     */
    public static final String SYNC_CODE_ERROR = "invalid_sync_code";

    /**
     * From here on the values are readable sentences rather than snake_case codes, yet they go
     * into errorCodes the same way.
     */
    public static final String INVALID_FORMAT = "Format not valid";
    public static final String DISPATCHER_OPERATION_EMPTY_URL = "Empty URL in Dispatcher Operation";
    public static final String EMAIL_PERMISSION_DENIED = "email_permission_denied";
    public static final String FACEBOOK_ERROR = "facebook_error";
    public static final String DISPATCHER_SESSION_NOT_FOUND = "Cannot find code";
    public static final String DISPATCHER_NO_AVAILABLE_SERVER = "Cannot find available server";
    public static final String LOGIN_SERVICE_FAILED_UNKNOWN = "Login to service failed with an unknown error";
    public static final String DEVICE_STREAM_MISSING = "Missing Device Stream";

    /**
     * Public, static and mutable. Every constant declared in this class is both a key and its own
     * value, 29 entries in all. get(code) returns the code for a known value and null for anything
     * else, and containsKey works as a membership test.
     */
    public static final Map<String, String> errorCodes = new HashMap<>();


    /**
     * Stays null when the two-argument constructor is used. AmpErrorMappingStrategy only supplies
     * it when the body's "metadata" object has at least one key.
     */
    private SCRATCHJsonNode metadata;

    static {
        // Runs once when the class is initialized, so the map is filled before any AmpError is
        // constructed.
        errorCodes.put(UNKNOWN, UNKNOWN);
        errorCodes.put(MISSING_DEVICEUUID_HEADER, MISSING_DEVICEUUID_HEADER);
        errorCodes.put(MISSING_DEVICE_NAME, MISSING_DEVICE_NAME);
        errorCodes.put(MISSING_SERVICE_CREDENTIALS, MISSING_SERVICE_CREDENTIALS);
        errorCodes.put(INVALID_MUSIC_SERVICE_CREDENTIALS, INVALID_MUSIC_SERVICE_CREDENTIALS);
        errorCodes.put(SESSION_CREATION_FAILED, SESSION_CREATION_FAILED);
        errorCodes.put(MISSING_CODE, MISSING_CODE);
        errorCodes.put(INVALID_SOURCE_ARGUMENTS, INVALID_SOURCE_ARGUMENTS);
        errorCodes.put(INVALID_SOURCE, INVALID_SOURCE);
        errorCodes.put(SESSION_NOT_FOUND, SESSION_NOT_FOUND);
        errorCodes.put(MUSIC_SERVICE_NOT_FOUND, MUSIC_SERVICE_NOT_FOUND);
        errorCodes.put(MISSING_QUERY_ARGUMENT, MISSING_QUERY_ARGUMENT);
        errorCodes.put(SEARCH_ERROR, SEARCH_ERROR);
        errorCodes.put(UNSUPPORTED_AUTHENTICATIONTYPE, UNSUPPORTED_AUTHENTICATIONTYPE);
        errorCodes.put(INVALID_CREDENTIALS, INVALID_CREDENTIALS);
        errorCodes.put(USER_NOT_FOUND, USER_NOT_FOUND);
        errorCodes.put(LOGOUT_FAILED, LOGOUT_FAILED);
        errorCodes.put(OFFLINE, OFFLINE);
        errorCodes.put(CLIENT_NOT_FOUND_IN_SESSION, CLIENT_NOT_FOUND_IN_SESSION);
        errorCodes.put(SYNC_CODE_ERROR, SYNC_CODE_ERROR);
        errorCodes.put(SKIP_LIMIT_REACHED, SKIP_LIMIT_REACHED);

        errorCodes.put(INVALID_FORMAT, INVALID_FORMAT);
        errorCodes.put(EMAIL_PERMISSION_DENIED, EMAIL_PERMISSION_DENIED);
        errorCodes.put(FACEBOOK_ERROR, FACEBOOK_ERROR);
        errorCodes.put(DISPATCHER_SESSION_NOT_FOUND, DISPATCHER_SESSION_NOT_FOUND);
        errorCodes.put(DISPATCHER_NO_AVAILABLE_SERVER, DISPATCHER_NO_AVAILABLE_SERVER);
        errorCodes.put(DISPATCHER_OPERATION_EMPTY_URL, DISPATCHER_OPERATION_EMPTY_URL);
        errorCodes.put(LOGIN_SERVICE_FAILED_UNKNOWN, LOGIN_SERVICE_FAILED_UNKNOWN);
        errorCodes.put(DEVICE_STREAM_MISSING, DEVICE_STREAM_MISSING);

    }

    /**
     * Passes status and code straight to SCRATCHError and leaves metadata null.
     */
    public AmpError(int httpCode, String errorCode) {
        super(httpCode, errorCode);
    }

    /**
     * Passing null metadata gives the same result as the two-argument form.
     */
    public AmpError(int httpCode, String errorCode, SCRATCHJsonNode metadata) {
        super(httpCode, errorCode);
        this.metadata = metadata;
    }

    public SCRATCHJsonNode getMetadata() {
        return metadata;
    }
}
