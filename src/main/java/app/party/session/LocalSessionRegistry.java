/*
 * Keeps the party sessions known to this process in a map keyed by party code. attach adds a
 * session together with a started PartyInfoUploadManager, and observe adds one without it. In both
 * cases a one-shot subscription on the session's stopped signal removes and disposes of the entry.
 * Disposing of an entry cancels the session, its stop subscription and any upload manager, and
 * cancel does this for every entry before clearing the map.
 */
package app.party.session;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.listeners.Observable;

import app.async.Option;
import app.party.upload.PartyInfoUploadManager;
import app.storage3.PersistedFileStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalSessionRegistry implements SessionRegistry, Cancellable {
    private final PersistedFileStore storage;
    /**
     * Keys are the party code read from the session's info when the entry is added.
     */
    private Map<String, SessionEntry> entries = new ConcurrentHashMap<>();
    private CancellableComposite requests = new CancellableComposite();

    public LocalSessionRegistry(PersistedFileStore storage) {
        this.storage = storage;
    }

    /**
     * Release a session entry.
     */
    private void releaseEntry(PartySession entry, boolean shouldRemoveLocal) {
        // The lookup uses the session's current code, so whichever entry holds that code is
        // disposed of, even if it belongs to another session object.
        String partyCode = entry.getInfo().code();
        new Option<>(entries.get(partyCode))
                .ifPresent(entry1 -> disposeEntry(partyCode, shouldRemoveLocal, entry1));
    }

    private void addSession(PartySession session, boolean createSource) {
        // A session whose code already has an entry is ignored, and the first entry stays in
        // place.
        if (findByCode(session.getInfo().code()).isEmpty()) {
            // The stop callback reaches the registry only through this weak reference, so the
            // subscription does not keep the registry alive.
            WeakReference<LocalSessionRegistry> registryRef = new WeakReference<>(this);

            // Set the event reactor for stopping the session.
            Observable.Subscription stopped = session.getStoppedSignal().single().subscribe((subscription, value) -> {
                LocalSessionRegistry reg = registryRef.get();
                if (reg != null) {
                    // Runs for the first stop event taken by single(), with local removal turned
                    // off.
                    reg.releaseEntry(session, false);
                }
            });

            // Attach an upload source if needed.
            Option<PartyInfoUploadManager> source;
            if (createSource) {
                // Created through the overridable createRecorder and started before the entry is
                // put in the map.
                PartyInfoUploadManager uploader = createRecorder(session);
                uploader.start();
                source = Option.some(uploader);
            } else {
                source = Option.none();
            }

            entries.put(session.getInfo().code(), new SessionEntry(session, stopped, source));
        }
    }

    private void disposeEntry(String code, boolean shouldRemoveLocal, SessionEntry entry) {
        // Removed from the map first, so findByCode no longer returns the session while it is
        // being cancelled.
        entries.remove(code);
        entry.dispose();
        // The storage step runs only for entries without an upload source, meaning those added by
        // observe, and only when the caller asks for it.
        if (entry.source.isEmpty() && shouldRemoveLocal) {
            storage.loadFile(PartyInfoUploadManager.joinFilePath(code));
        }
    }

    @Override
    public void attach(PartySession session) {
        addSession(session, true);
    }

    @Override
    public Option<PartySession> findByCode(String code) {
        Option<SessionEntry> entry = new Option<>(entries.get(code));
        if (entry.isPresent()) {
            return entry
                    .map(new Option.Mapper<SessionEntry, PartySession>() {
                        @Override
                        public PartySession apply(SessionEntry sessionEntry) {
                            return sessionEntry.session;
                        }
                    });
        } else if ("0".equals(code)) {
            // Code "0" without its own entry is answered from the list of all current sessions via
            // Option.fromList, which also affects the duplicate check in addSession.
            return Option.fromList(getSessions());
        } else {
            return Option.none();
        }
    }

    @Override
    public void cancel() {
        // The composite is replaced after cancelling, so the registry holds a fresh one
        // afterwards.
        requests.cancel();
        requests = new CancellableComposite();

        // Entries are disposed of here directly without going through releaseEntry, and the map is
        // cleared once all are done.
        for (SessionEntry item : entries.values()) {
            item.dispose();
        }
        entries.clear();
    }

    @Override
    public void observe(PartySession partySession) {
        addSession(partySession, false);
    }

    /**
     * Overridable factory for the upload manager that attach starts.
     */
    protected PartyInfoUploadManager createRecorder(PartySession session) {
        return new PartyInfoUploadManager(storage, session);
    }

    public List<PartySession> getSessions() {
        // Returns a new list, so callers can change it without touching the map.
        ArrayList<PartySession> ret = new ArrayList<>();
        for (SessionEntry item : entries.values()) {
            ret.add(item.session);
        }
        return ret;
    }

    /**
     * Bundles a session with its stop subscription and the optional upload manager that attach
     * started.
     */
    private static class SessionEntry {
        final PartySession session;
        final Observable.Subscription listener;
        final Option<PartyInfoUploadManager> source;

        SessionEntry(
                PartySession session,
                Observable.Subscription listener,
                Option<PartyInfoUploadManager> source
        ) {
            this.session = session;
            this.listener = listener;
            this.source = source;
        }

        void dispose() {
            // Cancels the session first, then the stop subscription, then stops the upload manager
            // if one is present.
            session.cancel();
            listener.cancel();
            source.forEach(PartyInfoUploadManager::stop);
        }
    }
}
