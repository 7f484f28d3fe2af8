/*
 * Read-only view of a singer group: a gender label and its singers.
 */
package app.lyrics;

import java.util.List;

public interface LyricsSingers {
	String getGender();

	List<LyricsSinger> getSingerIds();
}
