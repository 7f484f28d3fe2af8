/*
 * Base request parameter for S3 calls. It records the creation time once, builds a path-style
 * request path of bucket then filename, and adds Date and Host headers taken from the environment.
 * Subclasses call getCurrentDateFormatted when signing, so the signed date equals the Date header.
 */
package com.dralanor.scratch.core.s3.http;

import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

public abstract class SCRATCHS3HttpRequestParameter extends SCRATCHAbstractHTTPRequestParameter {
    protected SCRATCHS3Environment environment;
    /**
     * Set once in the constructor, so a parameter object used later still sends and signs its
     * creation time.
     */
    protected final Date currentDate;
    protected final String filename;
    protected final SimpleDateFormat dateFormat;

    public SCRATCHS3HttpRequestParameter(SCRATCHS3Environment environment, String filename) {
        this.environment = environment;
        currentDate = new Date();
        this.filename = filename;

        // English date format in UTC, used for the Date header.
        dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        // A zero offset makes the Z pattern print +0000.
        dateFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
    }

    @Override
    public String getRequestPath() {
        // Bucket "b" with filename "a/x.png" gives "/b/a/x.png"; the filename is not encoded here.
        return "/" + environment.getAwsBucket() + "/" + filename;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Date", getCurrentDateFormatted());
        // getHost is called on every getHeaders call, so an environment without a region throws
        // here.
        headers.put("Host", environment.getHost());
        return headers;
    }

    protected String getCurrentDateFormatted() {
        return dateFormat.format(currentDate);
    }
}
