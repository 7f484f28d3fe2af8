package e.a.a.stream;

import com.dralanor.scratch.dispatch.Operation;

import java.io.InputStream;

/**
 * Source of InputStream results for a URL, returned as Operation.
 */
public interface UrlStreamSource {
    /**
     * Each call in the shown implementation builds a new request.
     */
    Operation<InputStream> open(String url);
}
