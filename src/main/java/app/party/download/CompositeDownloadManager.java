/*
 * Passes song lifecycle calls on to every child manager whose accepts() returns true, so a song
 * that two children accept reaches both. addChild subscribes to each of the child's six signals
 * and re-emits their values on this manager's matching signal, so callers can listen in one place.
 * Those forwarding subscriptions live in taskGroup, so cancel() stops the forwarding before it
 * cancels each child.
 */
package app.party.download;

import com.misalia.shared.model.Song;
import com.dralanor.scratch.listeners.Observable;

import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;

import java.util.ArrayList;
import java.util.List;

public class CompositeDownloadManager extends AbstractDownloadManager {

	private List<AbstractDownloadManager> children = new ArrayList<>();

	public CompositeDownloadManager(PersistentStorage storage,
			PersistedFileStore loader) {
		super(storage, loader);
	}

	@Override
	public void onSongReady(Song item) {
		// Children are visited in the order addChild added them.
		for (AbstractDownloadManager child : children) {
			if (child.accepts(item)) {
				child.onSongReady(item);
			}
		}
	}

	public void addChild(final AbstractDownloadManager child) {
		// Forwarding is attached before the child joins the list, so its signals are relayed by
		// the time lifecycle calls can reach it.
		taskGroup.attachOperation(child.stateSignal, new Observable.ValueEmitter<CoverData>() {
			@Override
			public void onNext(Observable.Subscription subscription, CoverData value) {
				stateSignal.onNext(value);
			}
		});

		taskGroup.attachOperation(child.songSignal, new Observable.ValueEmitter<Song>() {
			@Override
			public void onNext(Observable.Subscription subscription, Song value) {
				songSignal.onNext(value);
			}
		});

		taskGroup.attachOperation(child.progressSignal, new Observable.ValueEmitter<SongSegment>() {
			@Override
			public void onNext(Observable.Subscription subscription, SongSegment value) {
				progressSignal.onNext(value);
			}
		});

		taskGroup.attachOperation(child.coverSignal, new Observable.ValueEmitter<CoverDownload>() {
			@Override
			public void onNext(Observable.Subscription subscription, CoverDownload value) {
				coverSignal.onNext(value);
			}
		});

		taskGroup.attachOperation(child.errorSignal, new Observable.ValueEmitter<SongDownload>() {
			@Override
			public void onNext(Observable.Subscription subscription, SongDownload value) {
				errorSignal.onNext(value);
			}
		});

		taskGroup.attachOperation(child.completionSignal, new Observable.ValueEmitter<NamedStream>() {
			@Override
			public void onNext(Observable.Subscription subscription, NamedStream value) {
				completionSignal.onNext(value);
			}
		});

		children.add(child);
	}

    @Override
    public void startSong(Song song) {
		for (AbstractDownloadManager child : children) {
			if (child.accepts(song)) {
				child.startSong(song);
			}
		}
    }

    @Override
    public void onSongFinished(Song song) {
		for (AbstractDownloadManager child : children) {
			if (child.accepts(song)) {
				child.onSongFinished(song);
			}
		}
    }

	@Override
	public void cancel() {
		super.cancel();

		for (AbstractDownloadManager child : children) {
			child.cancel();
		}
	}

	@Override
	public synchronized void removeSong(final Song song) {
		for (AbstractDownloadManager child : children) {
			if (child.accepts(song)) {
				child.removeSong(song);
			}
		}
	}

    @Override
    public boolean accepts(Song song) {
		// True as soon as one child accepts, so with no children every song is refused and the
		// routing loops call nothing.
		for (AbstractDownloadManager child : children) {
			if (child.accepts(song)) {
				return true;
			}
		}

		return false;
    }

    @Override
    public void onSongUpdated(Song song) {
        for (AbstractDownloadManager child : children) {
            if (child.accepts(song)) {
                child.onSongUpdated(song);
            }
        }
    }
}
