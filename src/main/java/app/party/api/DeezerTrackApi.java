/*
 * Declares two asynchronous track-proxy calls: one reports a listening event and one fetches a
 * track's bytes as a stream.
 */
package app.party.api;

import com.dralanor.scratch.dispatch.Operation;
import java.io.InputStream;

public interface DeezerTrackApi {

    // sb:begin DeezerTrackApi methods

    Operation<Object> logStream(String trackId, long timestamp, int listeningTime);

    Operation<InputStream> fetchTrack(String trackId);

    // sb:end DeezerTrackApi methods
}
