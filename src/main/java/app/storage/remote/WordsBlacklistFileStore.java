/*
 * Keeps the local words blacklist file current, named by wordsBlacklistFileName in the app
 * configuration. It downloads from its own bucket into separate storage under its own settings
 * key.
 */
package app.storage.remote;

import app.di.Container;
import app.storage3.PersistentStorage.PersistentStorageFactory;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.dralanor.scratch.core.storage.DataStore;

public class WordsBlacklistFileStore extends RemoteFileStore {

  public WordsBlacklistFileStore(PersistentStorageFactory storageFactory, DataStore settings, Container injector) {
    super("wordsBlacklistFiles", "words_blacklist_file_key", "example-words-blacklist", storageFactory, settings, injector);
  }

  @Override
  protected String getFileName(AppConfiguration appConfiguration) {
    return appConfiguration.wordsBlacklistFileName();
  }
}
