/*
 * Keeps the local YTE script current, using onlineYTEExtractorScriptLocation from the app
 * configuration as the remote file name. It has its own bucket, storage and settings key.
 */
package app.storage.remote;

import app.di.Container;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.core.storage.DataStore;

/**
 * A file store for YTE extraction scripts.
 */
public class YteScriptFileStore extends RemoteFileStore {

  public YteScriptFileStore(PersistentStorageFactory storageFactory, DataStore settings, Container injector) {
    super("yteFiles", "yte_file_key", "example-yte-scripts", storageFactory, settings, injector);
  }

  @Override
  protected String getFileName(AppConfiguration appConfiguration) {
    return appConfiguration.onlineYTEExtractorScriptLocation();
  }
}
