/*
 * Keeps the local spotlight keywords file current, taking its name from spotlightKeywordsFileName
 * in the app configuration. It downloads from its own bucket into separate storage under its own
 * settings key.
 */
package app.storage.remote;

import app.di.Container;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.core.storage.DataStore;

public class SpotlightKeywordsFileStore extends RemoteFileStore {

    public SpotlightKeywordsFileStore(PersistentStorageFactory storageFactory, DataStore settings, Container injector) {
        super("spotlightKeywordsFiles", "spotlight_keywords_file_key",
                "example-spotlight-keywords", storageFactory, settings, injector);

    }

    @Override
    protected String getFileName(AppConfiguration appConfiguration) {
        return appConfiguration.spotlightKeywordsFileName();
    }
}
