/*
 * Keeps the local device offset file current, taking its name from deviceOffsetFileName in the app
 * configuration. It shares its bucket with BtOffsetFileStore but uses separate storage and a
 * separate settings key.
 */
package app.storage.remote;

import app.di.Container;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.core.storage.DataStore;

public class DeviceOffsetFileStore extends RemoteFileStore {
  public DeviceOffsetFileStore(PersistentStorageFactory storageFactory, DataStore settings, Container injector) {
    super("deviceFiles", "device_file_key", "example-tested-devices", storageFactory, settings, injector);
  }

  @Override
  protected String getFileName(AppConfiguration appConfiguration) {
    return appConfiguration.deviceOffsetFileName();
  }
}
