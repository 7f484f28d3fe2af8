/*
 * Remote song access as asynchronous operations: a byte stream at a URL, a parsed song manifest,
 * and a server-side download request that yields a ManifestUrl.
 */
package app.songs.files.remote;

import com.misalia.shared.model.script.SongManifest;
import com.dralanor.scratch.dispatch.Operation;

import app.manifest.ManifestUrl;

import java.io.InputStream;

public interface SongService {

    Operation<InputStream> fetchStream(String url);

    Operation<SongManifest> fetchManifest(String url);

    Operation<ManifestUrl> requestSongDownload(String baseServiceUrl, String partyCode, String baseService, String songId);

}
