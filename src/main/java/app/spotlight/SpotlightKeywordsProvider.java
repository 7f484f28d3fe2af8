/*
 * Loads spotlight keywords from a file store and publishes each loaded list on a subject. start
 * subscribes to file name changes and also handles the currently stored name; each name goes
 * through refreshKeywords, which skips loading when the preferences already record that name as
 * persisted. loadKeywords reads the file line by line after a header line and parses each line
 * into a keyword. It then emits one SpotlightKeywordList, which is empty if the reader fails to
 * open; a null reader emits nothing. refreshKeywords and loadKeywords are both synchronized on the
 * provider, so two loads never overlap.
 */
package app.spotlight;

import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.di.Container;
import app.storage.DataReader;
import app.storage.remote.SpotlightKeywordsFileStore;
import app.storage3.MapStorageUtils;

import reactive.stream.operator.Subject;

import java.util.Locale;

public class SpotlightKeywordsProvider {

    private final SpotlightKeywordSink sink = new NoOpSink();
    /**
     * loadKeywords pushes each list it builds here through onNext.
     */
    private final Subject<SpotlightKeywordList> keywordList = Observable.createSubject();
    private final SpotlightKeywordsFileStore fileManager;
    private final com.dralanor.scratch.core.storage.DataStore preferences;

    public SpotlightKeywordsProvider(Container container) {
        this(container.getInstance(SpotlightKeywordsFileStore.class), container.getInstance(com.dralanor.scratch.core.storage.DataStore.class));
    }

    public SpotlightKeywordsProvider(SpotlightKeywordsFileStore spotlightKeywordsFileStore,
                                     com.dralanor.scratch.core.storage.DataStore preferences) {
        Observable.fromSubject(keywordList);

        this.fileManager = spotlightKeywordsFileStore;
        this.preferences = preferences;
    }

    /**
     * True only when the top-level preference value under persisted_spotlight_file_key is a String
     * equal to fileName; a missing or non-String value gives false. With a single key,
     * getNestedValue reads straight from the store's map.
     */
    private boolean hasPersistedKeywords(String fileName) {
        return Option.some(MapStorageUtils.getNestedValue(preferences, "persisted_spotlight_file_key"))
                .ofType(String.class)
                .contains(fileName);
    }

    /**
     * Callback for file name changes; the subscription is not used and the name goes straight to
     * refreshKeywords.
     */
    private void onFileEvent(com.dralanor.scratch.listeners.Observable.Subscription subscription, String fileName) {
        refreshKeywords(fileName);
    }

    private synchronized void refreshKeywords(String fileName) {
        // A file name already recorded as persisted is not reloaded, so no list is emitted for it.
        if (!hasPersistedKeywords(fileName)) {
            loadKeywords(fileName);
        }
    }

    // Each line holds "id;keyword;description".
    private SpotlightKeyword parseKeyword(String keywordJsonString) {
        try {
            String[] split = keywordJsonString.split(";");
            // Lines with fewer than three fields give null, and the caller drops them; fields
            // after the third are ignored. Example: " a ; b ; c ;d" gives id a, keyword b,
            // description c, while "a;b;" splits into only two fields because split drops trailing
            // empty strings.
            if (split.length >= 3) {
                String id = split[0].trim();
                String name = split[1].trim();
                String description = split[2].trim();
                return new SpotlightKeyword(id, name, description);
            }
        } catch (Exception e) {
            // Any exception while parsing is logged, and the line is then treated as unparseable.
            com.dralanor.scratch.logging.Logger.error("SpotlightKeywordsProvider", "Entry line parsing failed", e);
        }

        return null;
    }

    private synchronized void loadKeywords(String fileName) {
        ImmutableList.Builder<SpotlightKeyword> entriesBuilder = ImmutableList.builder();
        DataReader reader = fileManager.openReader();
        // A null reader ends the load without emitting any list.
        if (reader == null) {
            return;
        }
        // If open fails, no lines are read and an empty list is still emitted below.
        if (reader.open()) {
            // The first line is skipped.
            reader.readLine();

            String keywordLine;
            // Reads until readLine returns null; an unparseable line is skipped rather than ending
            // the loop.
            while ((keywordLine = reader.readLine()) != null) {
                SpotlightKeyword spotlightKeyword = parseKeyword(keywordLine);
                if (spotlightKeyword != null) {
                    entriesBuilder.add(spotlightKeyword);
                }
            }
        }
        ImmutableList<SpotlightKeyword> entries = entriesBuilder.build();
        SpotlightKeywordList spotlightKeywordList = new SpotlightKeywordList(fileName, entries, sink);
        // Subscribers receive the list before the debug log line is written.
        keywordList.onNext(spotlightKeywordList);

        com.dralanor.scratch.logging.Logger.debug("SpotlightKeywordsProvider",
                String.format(Locale.US,
                        "Notifying new keywords list with a count of %d for filename: %s",
                        spotlightKeywordList.getKeywords().size(), fileName));

    }

    /**
     * Subscribes before handling the stored name, so a name change that arrives in between still
     * triggers a refresh. A stored name, if present, is refreshed at once on the calling thread.
     */
    public void start() {
        fileManager.getFileNameObservable().subscribe(this::onFileEvent);
        fileManager.getStoredFileName().forEach(this::refreshKeywords);
    }

    /**
     * Sink handed to each SpotlightKeywordList; it has no behavior.
     */
    private class NoOpSink implements SpotlightKeywordSink {
    }
}
