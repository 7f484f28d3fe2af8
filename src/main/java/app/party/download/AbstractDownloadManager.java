/*
 * Writes incoming song streams into persistent storage under cache names. It can also pass each
 * stored file on to a PersistedFileStore. Every cache name is recorded under the key the caller
 * gives, so removeSong can delete those files later. Subclasses decide through accepts() which
 * songs they handle, react to the lifecycle calls and publish values on the protected ValueSubject
 * signals. Subscriptions made for the hand-off step are held in taskGroup, so cancel() ends them.
 */
package app.party.download;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.listeners.CancellableComposite;

import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;
import app.storage3.StringCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDownloadManager implements Cancellable {

	protected final ValueSubject<CoverData> stateSignal = new ValueSubject<>(
			false);
	protected final ValueSubject<Song> songSignal = new ValueSubject<>(false);
	protected final ValueSubject<SongSegment> progressSignal = new ValueSubject<>(
			false);
	protected final ValueSubject<CoverDownload> coverSignal = new ValueSubject<>(
			false);
	protected final ValueSubject<SongDownload> errorSignal = new ValueSubject<>(
			false);

	protected final ValueSubject<NamedStream> completionSignal = new ValueSubject<>(
			false);

	protected final PersistentStorage storage;
	protected final CancellableComposite taskGroup = new CancellableComposite();

	/**
	 * Maps a write key to every cache name written under it, in write order; it is changed only
	 * from the synchronized writeStream and removeSong.
	 */
	private Map<String, List<String>> trackedKeys = new HashMap<>();
	protected final PersistedFileStore loader;

	private synchronized Observable<Boolean> writeStream(final String filename,
	                                              final InputStream stream,
	                                              final String cacheName,
	                                              final String publicName,
	                                              final boolean useCache,
	                                              final boolean parse) {
		final ValueSubject<Boolean> signal = new ValueSubject<>(true);

		// The name is recorded before the write starts, so removeSong can find it even if storage
		// has not called back yet.
		trackKey(filename, cacheName);

		storage.writeStream( cacheName, stream, new StringCallback() {
			@Override
			public void accept( String path ) {
				// With parse set, the file is read back from the path storage reported and handed
				// to the loader, and the returned signal repeats the loader's results with
				// consecutive equal values dropped. Without it, the signal emits TRUE once storage
				// reports the path.
				if ( parse ) {
					taskGroup.add( loadAndParse(path, publicName).distinctUntilChanged().subscribe( new Observable.ValueEmitter<Boolean>() {
						@Override
						public void onNext( Observable.Subscription subscription, Boolean value ) {
							signal.onNext( value );
						}
					} ) );
				}
				else {
					signal.onNext( Boolean.TRUE );
				}
			}
		} );

		return signal;
	}

	public AbstractDownloadManager(PersistentStorage storage,
								   PersistedFileStore loader) {
		this.storage = storage;
		this.loader = loader;
	}

	/**
	 * cacheName here receives the path from storage's callback in writeStream, not the caller's
	 * original cache name.
	 */
	private Observable<Boolean> loadAndParse(String cacheName, String publicName) {
		InputStream stream = storage.readStream(cacheName);
		return loader.saveStream(stream, publicName );
	}

	private void trackKey(String key, String cachename) {
		List<String> keys = trackedKeys.get(key);
		if (keys == null) {
			keys = new ArrayList<>();
			trackedKeys.put(key, keys);
		}

		// Duplicates are kept, so writing one cache name twice under the same key makes removeSong
		// call storage.remove for it twice.
		keys.add(cachename);
	}

	protected Observable<Boolean> writeWithCallback(final String filename,
			final InputStream content,
			final String cacheName,
			final String publicName,
			final boolean useCache) {
		return writeStream(filename, content, cacheName, publicName, useCache, true);
	}

	protected Observable<Boolean> writeSilently(final String filename,
										 final InputStream content,
										 final String cacheName,
										 final boolean useCache) {
		return writeStream(filename, content, cacheName, null, useCache, false);
	}

	@Override
	public void cancel() {
		taskGroup.cancel();
	}

	public synchronized void removeSong(Song song) {
		// Lookup is by song.id(), so only writes whose filename argument equaled the song id are
		// deleted; the key is then dropped, so a second call does nothing.
		List<String> files = trackedKeys.get(song.id());
		if (files != null) {
			for (String file : files) {
				storage.remove(file);
			}

			trackedKeys.remove(song.id());
		}
	}

	public ValueSubject<CoverData> getStateSignal() {
		return stateSignal;
	}

	public ValueSubject<Song> getSongSignal() {
		return songSignal;
	}

	public ValueSubject<SongSegment> getProgressSignal() {
		return progressSignal;
	}

    public abstract void onSongReady(Song song);
    public abstract void startSong(Song song);
    public abstract void onSongFinished(Song song);
    public abstract boolean accepts(Song song);

    public abstract void onSongUpdated(Song song);
}
