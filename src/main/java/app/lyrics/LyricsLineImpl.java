/*
 * Mutable line value created by LyricsLineSerializer.deserialize, holding its keyword list by
 * reference. equals and hashCode cover every field, including the whole keyword list. Two lines
 * therefore match only when their keywords match element by element, in the same order.
 */
package app.lyrics;

import java.util.List;

public class LyricsLineImpl implements LyricsLine {

	/**
	 * Stored as given; when filled by deserialize, this is the unmodifiable list produced by
	 * toList.
	 */
	private List<LyricsKeyword> keywords;
	private String singerId;

	private String pageId;
	private double startTime;
	private double durationTime;

	@Override
	public String getSingerId() {
		return singerId;
	}

	@Override
	public String getPageId() {
		return pageId;
	}

	public void setDuration(double durationTime) {
		this.durationTime = durationTime;
	}

	public void setKeywords(List<LyricsKeyword> keywords) {
		this.keywords = keywords;
	}

	@Override
	public double duration() {
		return durationTime;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public void setStart(double startTime) {
		this.startTime = startTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The runtime classes must be identical, so a subclass instance never equals a
		// LyricsLineImpl.
		if (o == null || getClass() != o.getClass()) return false;
		LyricsLine that = (LyricsLine) o;
		if (keywords() != null ? !keywords().equals(that.keywords()) : that.keywords() != null) return false;
		if (getSingerId() != null ? !getSingerId().equals(that.getSingerId()) : that.getSingerId() != null)
			return false;
		if (getPageId() != null ? !getPageId().equals(that.getPageId()) : that.getPageId() != null) return false;
		// Double.compare makes NaN equal to NaN and separates 0.0 from -0.0, in step with
		// doubleToLongBits in hashCode.
		if (Double.compare(that.start(), start()) != 0) return false;
		return Double.compare(that.duration(), duration()) == 0;

	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		// The keyword list hash comes first and is fed through four more multiplications by 31. It
		// depends on every keyword's hash, so the cost grows with the number of keywords.
		result = keywords() != null ? keywords().hashCode() : 0;
		result = 31 * result + (getSingerId() != null ? getSingerId().hashCode() : 0);
		result = 31 * result + (getPageId() != null ? getPageId().hashCode() : 0);
		temp = Double.doubleToLongBits(start());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(duration());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public List<LyricsKeyword> keywords() {
		return keywords;
	}

	@Override
	public double start() {
		return startTime;
	}

	@Override
	public String toString() {
		return "LyricsLine{" + "keywords=" + keywords + ", singerId=" + singerId + ", pageId=" + pageId + ", start=" + startTime + ", duration=" + durationTime + '}';
	}
}
