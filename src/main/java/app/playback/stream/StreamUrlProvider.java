/*
 * Declares an asynchronous lookup of extractor results for a URI string.
 */
package app.playback.stream;

import app.async.Future;

public interface StreamUrlProvider {

  Future<ExtractorResultSelector> urlsFor(String uri);
}
