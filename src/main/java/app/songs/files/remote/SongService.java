package app.songs.files.remote;

import com.misalia.shared.model.script.SongManifest;
import com.dralanor.scratch.dispatch.l_2;

import app.manifest.ManifestUrl;

import java.io.InputStream;

public interface SongService {

    l_2<InputStream> fetchStream(String url);

    l_2<SongManifest> fetchManifest(String url);

    /**
     * partyCode, baseService and songId fill the download request path.
     */
    l_2<ManifestUrl> requestSongDownload(String baseServiceUrl, String partyCode, String baseService, String songId);

}
