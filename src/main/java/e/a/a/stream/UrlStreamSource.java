package e.a.a.stream;

import com.dralanor.scratch.dispatch.l_2;

import java.io.InputStream;

/**
 * Source of InputStream results for a URL, returned as l_2.
 */
public interface UrlStreamSource {
    /**
     * Each call in the shown implementation builds a new request.
     */
    l_2<InputStream> open(String url);
}
