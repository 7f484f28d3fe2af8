/*
 * Mutable holder behind Lyrics, filled through setters by LyricsSerializer.deserialize. The
 * getters hand back the stored lists directly, without copying them.
 */
package app.lyrics;

import java.util.List;

public class LyricsImpl implements Lyrics {
	private String style;
	private List<LyricsSingers> singers;

	private List<LyricsLine> lines;

	@Override
	public List<LyricsLine> getLines() {
		return lines;
	}

	@Override
	public List<LyricsSingers> getSingers() {
		return singers;
	}

	public void setLines(List<LyricsLine> lines) {
		this.lines = lines;
	}

	public void setSingers(List<LyricsSingers> singers) {
		this.singers = singers;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The runtime classes must match exactly, so another Lyrics implementation with the same
		// content never compares equal.
		if (o == null || getClass() != o.getClass()) return false;
		Lyrics lyrics = (Lyrics) o;
		// Each field is compared null-safely: two nulls match, but a null against a non-null does
		// not.
		if (style() != null ? !style().equals(lyrics.style()) : lyrics.style() != null) return false;
		if (getSingers() != null ? !getSingers().equals(lyrics.getSingers()) : lyrics.getSingers() != null)
			return false;
		return getLines() != null ? getLines().equals(lyrics.getLines()) : lyrics.getLines() == null;

	}

	@Override
	public int hashCode() {
		// Mixes style, singers and lines with the factor 31, counting null as 0. For style "a"
		// (hash 97) and both lists null: 97, then 31*97 = 3007, then 31*3007 = 93217.
		int result = style() != null ? style().hashCode() : 0;
		result = 31 * result + (getSingers() != null ? getSingers().hashCode() : 0);
		result = 31 * result + (getLines() != null ? getLines().hashCode() : 0);
		return result;
	}

	@Override
	public String style() {
		return style;
	}

	@Override
	public String toString() {
		return "Lyrics{" + "style=" + style + ", singers=" + singers + ", lines=" + lines + '}';
	}
}
