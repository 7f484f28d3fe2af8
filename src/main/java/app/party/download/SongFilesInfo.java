/*
 * Keeps per-song download records: audio segments sorted by numeric id, of which only the unbroken
 * run starting at id "0" is handed out, plus two download-state fields.
 * setDownloadState(REQUESTED) stamps requestTime from the clock. The first added segment and the
 * DOWNLOADED state then log their elapsed time against that stamp. If REQUESTED was never set,
 * requestTime stays 0 and the logged value is the raw clock reading.
 */
package app.party.download;

import com.misalia.shared.model.AudioSegment;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.logging.Logger;

import app.timesync.SwitchingClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SongFilesInfo {
	private static String logTag = "SongFilesInfo";
	public enum ContentType2 {
		SEGMENT,
		COVER
	}

	enum DownloadState {
		PENDING,
		REQUESTED,
		DOWNLOADED
	}

	private final Song song;
	private final SwitchingClock clock;
	private final List<AudioSegment> segments = new ArrayList<>();
	private DownloadState pendingState = DownloadState.PENDING;
	private DownloadState downloadState = DownloadState.PENDING;

	private long requestTime = 0;
	private long firstSegmentTime = 0;
	private long downloadedTime = 0;

	SongFilesInfo(Song song, SwitchingClock clock) {
		this.song = song;
		this.clock = clock;
	}

	private static List<AudioSegment> contiguousSegments( List<AudioSegment> segmentList ) {
		List<AudioSegment> result = new ArrayList<>();
		for (int i = 0; i < segmentList.size(); i++) {
			AudioSegment item = segmentList.get( i );
			// Matches by string equality with the index: after sorting, ids 0, 1 and 3 give
			// segments 0 and 1. A list not starting at "0" gives an empty result, and an id
			// written as "01" ends the run.
			if (item.id().equals( String.valueOf( i ) )) {
				result.add( item );
			} else {
				break;
			}
		}
		return result;
	}

	private static void sortSegments( List<AudioSegment> input ) {
		Collections.sort( input, new Comparator<AudioSegment>() {
			@Override
			public int compare( AudioSegment a, AudioSegment b ) {
				// Ids must parse as integers; otherwise Integer.valueOf throws
				// NumberFormatException, which propagates out of addSegment.
				Integer a_id = Integer.valueOf( a.id() );
				Integer b_id = Integer.valueOf( b.id() );
				return a_id - b_id;
			}
		} );
	}

	synchronized void addSegment(AudioSegment segment) {
		AudioSegment existingSegment = findSegment( segment.id() );
		// A repeated id is logged and ignored, so the first copy of a segment is kept.
		if ( existingSegment != null ) {
			Logger.info( logTag, "Already had segment " + segment.id() +
								 " for song " + song );
		} else {
			if ( segments.isEmpty() ) {
				firstSegmentTime = clock.currentTime();
				long duration = firstSegmentTime - requestTime;
				Logger.info( logTag, "Adding first audio segment after waiting for " + duration + " ms for song " + song );
			} else {
				Logger.info( logTag, "Adding audio segment for song " + song );
			}
			segments.add(segment);
			// Sorting after every insert keeps the list ordered, which contiguousSegments relies
			// on.
			sortSegments( segments );
		}
	}

	synchronized void clearSegments() {
		segments.clear();
	}

	synchronized List<AudioSegment> getSegments() {
		// Returns a new list, so adding to it or removing from it does not change the stored
		// segments.
		return contiguousSegments( segments );
	}

	public DownloadState getPendingState() {
		return pendingState;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	long getDownloadedTime() {
		return downloadedTime;
	}

	public Song getSong() {
		return song;
	}

	AudioSegment findSegment(String segmentId) {
		for (AudioSegment segment : segments) {
			if (segment.id().equals(segmentId)) {
				return segment;
			}
		}
		return null;
	}

	boolean hasSegments() {
		return segments.size() > 0;
	}

	public void setPendingState(DownloadState pendingState) {
		this.pendingState = pendingState;
	}

	public void setDownloadState(DownloadState state) {
		downloadState = state;
		long duration;
		switch (state) {
			case REQUESTED:
				requestTime = clock.currentTime();
				break;
			case DOWNLOADED:
				downloadedTime = clock.currentTime();
				duration = downloadedTime - requestTime;
				Logger.info( logTag, "Downloaded completely after " + duration + " ms song " + song );
				break;
		}
	}

	public void onUpdate(CoverData data) {
	}
}
