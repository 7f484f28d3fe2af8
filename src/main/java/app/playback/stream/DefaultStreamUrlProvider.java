package app.playback.stream;

/**
 * Marker interface for the default extractor.
 */
public interface DefaultStreamUrlProvider extends StreamUrlProvider {
}
