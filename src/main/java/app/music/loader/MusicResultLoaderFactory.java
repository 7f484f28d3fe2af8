/*
 * Builds a MusicResultLoader for each MusicResult, handing every loader the same
 * MusicResultsService given at construction.
 */
package app.music.loader;

import com.misalia.shared.model.music.MusicResult;

public class MusicResultLoaderFactory {

    private final MusicResultsService service;

    public MusicResultLoaderFactory( MusicResultsService service ) {
        this.service = service;
    }

    public MusicResultLoader create( MusicResult musicResult ) {
        return new MusicResultLoader( musicResult, service );
    }
}
