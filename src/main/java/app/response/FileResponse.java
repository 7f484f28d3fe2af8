/*
 * A 200 stream reply for a stored file, built from its stream and name.
 */
package app.response;

import java.io.InputStream;

public class FileResponse extends StreamResponse {

    public FileResponse(InputStream stream, String fileName) {
        super(stream, fileName);
    }

}
