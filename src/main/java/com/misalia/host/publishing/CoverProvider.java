/*
 * Declares how a cover image stream is added for a song.
 */
package com.misalia.host.publishing;

import java.io.InputStream;

public interface CoverProvider {

	void addUploadedCover(String songId, InputStream songCoverInputStream, String musicServiceType);
}
