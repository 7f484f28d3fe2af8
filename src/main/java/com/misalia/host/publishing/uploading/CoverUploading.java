/*
 * Extends the cover provider with a call that requests a song's cover.
 */
package com.misalia.host.publishing.uploading;

import com.misalia.host.publishing.CoverProvider;
import com.misalia.shared.model.Song;

public interface CoverUploading extends CoverProvider {
    void requestCover(Song song);
}
