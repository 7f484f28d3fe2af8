/*
 * Value type built from a song id and a cover stream.
 */
package app.party.download;

import java.io.InputStream;

public class CoverDownload {

    public CoverDownload(String songId, InputStream stream) {

    }
}
