/*
 * Read-only view of one timed word: text, start, duration and singer.
 */
package app.lyrics;

public interface LyricsKeyword {
	public String getText();

	public double start();

	public double duration();

	public String getSingerId();
}
