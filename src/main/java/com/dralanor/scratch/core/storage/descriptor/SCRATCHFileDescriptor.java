/*
 * Holds a file location as three string parts (base path, relative path and filename) and joins
 * them into a slash-separated path or splits off an extension. Equality and hashing compare all
 * three parts, and any part may be null.
 */
package com.dralanor.scratch.core.storage.descriptor;

public class SCRATCHFileDescriptor {
	private String basePath;
	private String path;
	private String filename;

	public SCRATCHFileDescriptor(String basePath, String path, String filename) {
		this.basePath = basePath;
		this.path = path;
		this.filename = filename;
	}

	public SCRATCHFileDescriptor(SCRATCHFileDescriptor other) {
		this.setBasePath(other.getBasePath());
		this.setPath(other.getPath());
		this.setFilename(other.getFilename());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		SCRATCHFileDescriptor that = (SCRATCHFileDescriptor) o;

		// Two null parts count as equal; a null part and a non-null part never do.
		if (basePath != null ? !basePath.equals(that.basePath) : that.basePath != null) {
			return false;
		}
		if (path != null ? !path.equals(that.path) : that.path != null) {
			return false;
		}
		return filename != null ? filename.equals(that.filename) : that.filename == null;

	}

	@Override
	public int hashCode() {
		// Null parts hash as 0, which matches equals treating two nulls as equal.
		int result = basePath != null ? basePath.hashCode() : 0;
		result = 31 * result + (path != null ? path.hashCode() : 0);
		result = 31 * result + (filename != null ? filename.hashCode() : 0);
		return result;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getGeneratedFilePath() {
		// For base "data", path "cache" and filename "a.json" this yields "data/cache/a.json"; a
		// null part appears as the text null.
		return getBasePath() + "/" + getPath() + "/" + getFilename();
	}

	public String getFileExtension() {
		// Takes the text after the last dot, so "a.tar.gz" gives "gz" and "README" gives an empty
		// string; the filename must not be null.
		return getFilename().contains(".") ? getFilename().substring(getFilename().lastIndexOf(".") + 1) : "";
	}
}
