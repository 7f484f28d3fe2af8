/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.misalia.host.publishing;

public interface MusicServiceFileProvider {
}
