/*
 * Mutable keyword value built by LyricsKeywordSerializer.deserialize. Setters store raw values,
 * and equals and hashCode cover all four fields, which lets keyword lists inside lines be compared
 * element by element.
 */
package app.lyrics;

public class LyricsKeywordImpl implements LyricsKeyword {
	private String text;
	private double startTime;
	private double durationTime;
	private String singerId;

	@Override
	public String getSingerId() {
		return singerId;
	}

	@Override
	public String getText() {
		return text;
	}

	public void setDuration(double durationTime) {
		this.durationTime = durationTime;
	}

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	@Override
	public double duration() {
		return durationTime;
	}

	public void setStart(double startTime) {
		this.startTime = startTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Only instances of the same runtime class can be equal, so a different LyricsKeyword
		// implementation fails here.
		if (o == null || getClass() != o.getClass()) return false;
		LyricsKeyword that = (LyricsKeyword) o;
		if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) return false;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
		// the bit-based hash below.
		if (Double.compare(that.start(), start()) != 0) return false;
		if (Double.compare(that.duration(), duration()) != 0) return false;
		return getSingerId() != null ? getSingerId().equals(that.getSingerId()) : that.getSingerId() == null;

	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		result = getText() != null ? getText().hashCode() : 0;
		temp = Double.doubleToLongBits(start());
		// Folds the 64-bit pattern into an int, as Double.hashCode does. A start of 1.0
		// contributes 1072693248, and 0.0 contributes 0.
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(duration());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (getSingerId() != null ? getSingerId().hashCode() : 0);
		return result;
	}

	@Override
	public double start() {
		return startTime;
	}

	@Override
	public String toString() {
		return "LyricsKeyword{" + "text=" + text + ", start=" + startTime + ", duration=" + durationTime + ", singerId=" + singerId + '}';
	}
}
