/*
 * Read-only view of one timed line with its singer, page and keywords.
 */
package app.lyrics;

import java.util.List;

public interface LyricsLine {
	List<LyricsKeyword> keywords();

	String getSingerId();

	String getPageId();

	double start();

	double duration();
}
