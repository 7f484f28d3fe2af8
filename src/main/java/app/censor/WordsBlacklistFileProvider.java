/*
 * Supplies the blocked-word set read line by line from a WordsBlacklistFileStore and signals
 * changes through a ValueSubject. init subscribes to the store's file-name observable and loads
 * once. Each later emission reloads the file. A successful reload with at least one line swaps in
 * a new unmodifiable set and emits Unit, which listeners such as the radix censor use to rebuild.
 */
package app.censor;

import app.async.Unit;
import app.di.Container;
import app.storage.DataReader;
import app.storage.remote.WordsBlacklistFileStore;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class WordsBlacklistFileProvider implements WordsBlacklistProvider {

  private final ValueSubject<Unit> changeNotifier = new ValueSubject<>(true);
  private final WordsBlacklistFileStore fileStorage;
  /**
   * Starts empty and is replaced, never modified, so getWords callers keep a stable snapshot.
   */
  private volatile Set<String> words = Collections.emptySet();

  public WordsBlacklistFileProvider(Container container) {
    this.fileStorage = container.getInstance(WordsBlacklistFileStore.class);
  }

  /**
   * Builds the set from scratch on each call. Duplicate lines collapse into one entry.
   */
  private void reload() {
    Set<String> localWords = new HashSet<>();

    DataReader reader = fileStorage.openReader();
    // With no reader the previous word set is kept and no change is signalled.
    if (reader == null) {
      return;
    }

    Logger.debug("WordsBlacklistFileProvider", "Building cache from online file storage.");
    if (reader.open()) {
      String line;
      while ((line = reader.readLine()) != null) {
        localWords.add(line);
      }
    }
    // A file that fails to open or has no lines leaves the old set in place and notifies no one.
    if (!localWords.isEmpty()) {
      Logger.debug("WordsBlacklistFileProvider", String.format(Locale.US, "New cache built with %d elements.", localWords.size()));
      words = Collections.unmodifiableSet(localWords);
      changeNotifier.onNext(Unit.INSTANCE);
    }
  }

  private void onStorageChanged(Observable.Subscription unused, String unused2) {
    reload();
  }

  @Override
  public Observable<Unit> getChangeNotifier() {
    return changeNotifier;
  }

  @Override
  public Set<String> getWords() {
    return words;
  }

  /**
   * Subscribes first, then loads, so a file change during the first load still triggers a reload.
   */
  public void init() {
    fileStorage.getFileNameObservable().subscribe(((unused, unused2) -> onStorageChanged(unused, unused2)));
    reload();
  }

}
