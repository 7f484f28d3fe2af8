package app.censor;

import app.async.Unit;
import app.di.Container;
import app.storage.DataReader;
import app.storage.remote.WordsBlacklistFileStore;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.listeners.i_2;
import com.dralanor.scratch.logging.c_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Reads blacklist words line by line from file storage and notifies listeners each time a
 * non-empty set replaces the current one.
 */
public class WordsBlacklistFileProvider implements WordsBlacklistProvider {

  private final i_2<Unit> changeNotifier = new i_2<>(true);
  private final WordsBlacklistFileStore fileStorage;
  private volatile Set<String> words = Collections.emptySet();

  public WordsBlacklistFileProvider(Container container) {
    this.fileStorage = container.getInstance(WordsBlacklistFileStore.class);
  }

  private void reload() {
    Set<String> localWords = new HashSet<>();

    DataReader reader = fileStorage.openReader();
    if (reader == null) {
      // With no reader, the previous word set stays in place.
      return;
    }

    c_2.a("WordsBlacklistFileProvider", "Building cache from online file storage.");
    if (reader.open()) {
      String line;
      while ((line = reader.readLine()) != null) {
        localWords.add(line);
      }
    }
    // An empty read, including a failed open, keeps the old set and sends no notification, so a
    // bad file never clears the blacklist.
    if (!localWords.isEmpty()) {
      c_2.a("WordsBlacklistFileProvider", String.format(Locale.US, "New cache built with %d elements.", localWords.size()));
      words = Collections.unmodifiableSet(localWords);
      changeNotifier.w(Unit.INSTANCE);
    }
  }

  private void onStorageChanged(h_2.l_2 unused, String unused2) {
    reload();
  }

  @Override
  public h_2<Unit> getChangeNotifier() {
    return changeNotifier;
  }

  @Override
  public Set<String> getWords() {
    return words;
  }

  public void init() {
    fileStorage.getFileNameObservable().g(((unused, unused2) -> onStorageChanged(unused, unused2)));
    reload();
  }

}
