/*
 * Wraps a returned library resource as the app's response type. Status code and raw stream come
 * straight from the resource, getBody() parses JSON from a reader built once in the constructor,
 * and getContentType() reads that same stream into a string.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.impl.JsonDocumentParser;
import com.dralanor.scratch.logging.Logger;
import vendor.common.http.Resource;
import app.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class HttpResponse2 implements com.dralanor.scratch.http.HttpResponse2 {

    private static final String TAG = "h";
    private final Resource<InputStream> response;
    private Reader reader;

    public HttpResponse2(final Resource<InputStream> response) {
        // A null resource fails here rather than on first use.
        Validate.notNull(response);
        this.response = response;
        // This reader decodes as UTF-8, like getContentType().
        this.reader = new InputStreamReader(response.getData(), java.nio.charset.Charset.forName("UTF-8"));
    }

    @Override
    public InputStream getInputStream() {
        return response.getData();
    }

    @Override
    public JsonDocument getBody() {
        return JsonDocumentParser.obtain(reader);
    }

    @Override
    public int getStatusCode() {
        return response.getStatusCode();
    }

    @Override
    public String getContentType() {
        String mResponseString = "";

        try {
            mResponseString = IOUtils.readToString(response.getData(), "UTF-8");
        } catch (IOException e) {
            // On an IOException the failure is only logged at debug level, and the initial value
            // is returned.
            Logger.debug(TAG, "Error while getting response body. Message: " + e.getLocalizedMessage());
        }

        return mResponseString;
    }
}
