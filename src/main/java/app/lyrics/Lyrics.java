/*
 * Read-only view of a lyrics document: style, singer groups and timed lines.
 */
package app.lyrics;

import java.util.List;

public interface Lyrics {
	String style();

	List<LyricsSingers> getSingers();

	List<LyricsLine> getLines();
}
