/*
 * Mutable singer value filled by LyricsSingerSerializer.deserialize; equality and hash use both id
 * and color.
 */
package app.lyrics;

public class LyricsSingerImpl implements LyricsSinger {

	private String id;
	private String color;

	@Override
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Because of this same-class check, only LyricsSingerImpl instances can be equal to each
		// other.
		if (o == null || getClass() != o.getClass()) return false;

		LyricsSinger that = (LyricsSinger) o;

		if (id() != null ? !id().equals(that.id()) : that.id() != null) return false;
		return getColor() != null ? getColor().equals(that.getColor()) : that.getColor() == null;

	}

	@Override
	public int hashCode() {
		// For id "a" and a null color, the hash is 31*97 + 0 = 3007; two nulls give 0.
		int result = id() != null ? id().hashCode() : 0;
		result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
		return result;
	}

	@Override
	public String id() {
		return id;
	}

	@Override
	public String toString() {
		return "LyricsSinger{" + "id=" + id + ", color=" + color + '}';
	}
}
