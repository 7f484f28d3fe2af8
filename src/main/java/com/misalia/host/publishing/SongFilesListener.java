package com.misalia.host.publishing;

/**
 * Listener a SongFilesInfo holds for its song's files. It declares no callback yet: SongFilesInfo
 * only keeps the instance it is given.
 */
public interface SongFilesListener {
}
