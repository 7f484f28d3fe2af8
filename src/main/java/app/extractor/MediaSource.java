/*
 * Describes a playable source: plain MIME type and URL, and the remaining metadata as Option
 * values that may be empty.
 */
package app.extractor;

import app.async.Option;

public interface MediaSource {
    String getMimeType();
    Option<String> getTitle();
    Option<String> getArtist();
    Option<Integer> getStartOffset();
    Option<Integer> getEndOffset();
    String url();
    Option<Long> getDurationMillis();
    Option<Integer> getChannelCount();
    Option<Integer> getBitrate();
}
