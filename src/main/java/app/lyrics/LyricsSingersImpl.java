/*
 * Mutable singer group built by LyricsSingersSerializer.deserialize. The singer list is kept by
 * reference and, together with gender, drives equals and hashCode.
 */
package app.lyrics;

import java.util.List;

public class LyricsSingersImpl implements LyricsSingers {

	private String gender;
	/**
	 * Holds whole LyricsSinger elements, each with an id and a color.
	 */
	private List<LyricsSinger> singerIds;

	@Override
	public List<LyricsSinger> getSingerIds() {
		return singerIds;
	}

	@Override
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setSingerIds(List<LyricsSinger> singerIds) {
		this.singerIds = singerIds;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LyricsSingers that = (LyricsSingers) o;
		if (getGender() != null ? !getGender().equals(that.getGender()) : that.getGender() != null) return false;
		// List.equals compares singers in order, so the same singers in a different order make two
		// groups unequal.
		return getSingerIds() != null ? getSingerIds().equals(that.getSingerIds()) : that.getSingerIds() == null;

	}

	@Override
	public int hashCode() {
		int result = getGender() != null ? getGender().hashCode() : 0;
		result = 31 * result + (getSingerIds() != null ? getSingerIds().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "LyricsSingers{" + "gender=" + gender + ", singerIds=" + singerIds + '}';
	}
}
