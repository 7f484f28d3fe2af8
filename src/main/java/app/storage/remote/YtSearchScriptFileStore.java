/*
 * Keeps the local YT search script current, using onlineYTSearchScriptLocation from the app
 * configuration as the remote file name. It has its own bucket, storage and settings key.
 */
package app.storage.remote;

import app.di.Container;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.core.storage.DataStore;

public class YtSearchScriptFileStore extends RemoteFileStore {
    public YtSearchScriptFileStore(PersistentStorageFactory persistentStorageFactory, DataStore settings, Container injector) {
        super("ytSearchFiles", "ytsearch_file_key", "example-ytsearch-scripts", persistentStorageFactory, settings, injector);
    }

    @Override
    protected String getFileName(AppConfiguration appConfiguration) {
        return appConfiguration.onlineYTSearchScriptLocation();
    }
}
