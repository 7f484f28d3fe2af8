/*
 * Read-only view of one singer: an identifier and a color string.
 */
package app.lyrics;

public interface LyricsSinger {
	String id();

	String getColor();
}
