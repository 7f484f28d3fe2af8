/*
 * Keeps the local BT offset file current, taking its name from btOffsetFileName in the app
 * configuration. It downloads from the same bucket as DeviceOffsetFileStore but keeps its own
 * storage and settings key.
 */
package app.storage.remote;

import app.di.Container;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.core.storage.DataStore;

public class BtOffsetFileStore extends RemoteFileStore {
  public BtOffsetFileStore(PersistentStorageFactory storageFactory, DataStore settings, Container injector) {
    super("btFiles", "bt_file_key", "example-tested-devices", storageFactory, settings, injector);
  }

  @Override
  protected String getFileName(AppConfiguration appConfiguration) {
    return appConfiguration.btOffsetFileName();
  }
}
