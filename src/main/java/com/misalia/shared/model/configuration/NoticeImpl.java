/*
 * Mutable value holder for a notice: eight fields set through setters and read through the Notice
 * accessors, with equality, hashing and a text form all derived from those eight.
 * NoticeMapper.toObject fills it from JSON, and the last three fields are held as Option values.
 */
package com.misalia.shared.model.configuration;

import app.async.Option;

public class NoticeImpl implements Notice {
	private String key;

	private String title;

	private String message;

	private String image;

	private String style;

	/**
	 * The three Option fields stay null if their setters are never called. equals and hashCode
	 * check for a null reference before calling the Option's own equals or hashCode.
	 */
	private Option<String> buttonTitle;

	private Option<String> url;

	private Option<String> webViewTitle;

	@Override
	public java.lang.String key() {
		return this.key;
	}

	@Override
	public java.lang.String title() {
		return this.title;
	}

	@Override
	public java.lang.String message() {
		return this.message;
	}

	@Override
	public java.lang.String image() {
		return this.image;
	}

	@Override
	public java.lang.String style() {
		return this.style;
	}

	@Override
	public Option<String> buttonTitle() {
		return this.buttonTitle;
	}

	@Override
	public Option<String> url() {
		return this.url;
	}

	@Override
	public Option<String> webViewTitle() {
		return this.webViewTitle;
	}

	public void setKey(java.lang.String value) {
		this.key = value;
	}

	public void setTitle(java.lang.String value) {
		this.title = value;
	}

	public void setMessage(java.lang.String value) {
		this.message = value;
	}

	public void setImage(java.lang.String value) {
		this.image = value;
	}

	public void setStyle(java.lang.String value) {
		this.style = value;
	}

	public void setButtonTitle(Option<String> value) {
		this.buttonTitle = value;
	}

	public void setUrl(Option<String> value) {
		this.url = value;
	}

	public void setWebViewTitle(Option<String> value) {
		this.webViewTitle = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact runtime classes means a subclass or another Notice implementation never
		// equals this one, even with identical field values. The check also keeps the cast below
		// from failing.
		if (this.getClass() != obj.getClass())
			return false;
		final Notice other = (Notice) obj;
		// Each field pair matches when both are null or when equals agrees. The order of the
		// checks only affects how soon a mismatch returns false.
		if (this.key() == null ? other.key() != null : !this.key().equals(other.key()))
			return false;
		if (this.title() == null ? other.title() != null : !this.title().equals(other.title()))
			return false;
		if (this.message() == null ? other.message() != null : !this.message().equals(other.message()))
			return false;
		if (this.image() == null ? other.image() != null : !this.image().equals(other.image()))
			return false;
		if (this.style() == null ? other.style() != null : !this.style().equals(other.style()))
			return false;
		if (this.buttonTitle() == null ? other.buttonTitle() != null : !this.buttonTitle().equals(other.buttonTitle()))
			return false;
		if (this.url() == null ? other.url() != null : !this.url().equals(other.url()))
			return false;
		if (this.webViewTitle() == null ? other.webViewTitle() != null : !this.webViewTitle().equals(other.webViewTitle()))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the same eight fields that equals compares, in the same order, as hash = 31 * hash
		// + fieldHash, counting a null field as 0. For example, if every field is null except
		// webViewTitle, the result is just webViewTitle's hash, since all the earlier steps leave
		// 0. Keeping this field list in step with equals is what lets equal notices hash alike.
		int hashCode = 0;
		hashCode = 31 * hashCode + (this.key() != null ? this.key().hashCode() : 0);
		hashCode = 31 * hashCode + (this.title() != null ? this.title().hashCode() : 0);
		hashCode = 31 * hashCode + (this.message() != null ? this.message().hashCode() : 0);
		hashCode = 31 * hashCode + (this.image() != null ? this.image().hashCode() : 0);
		hashCode = 31 * hashCode + (this.style() != null ? this.style().hashCode() : 0);
		hashCode = 31 * hashCode + (this.buttonTitle() != null ? this.buttonTitle().hashCode() : 0);
		hashCode = 31 * hashCode + (this.url() != null ? this.url().hashCode() : 0);
		hashCode = 31 * hashCode + (this.webViewTitle() != null ? this.webViewTitle().hashCode() : 0);
		return hashCode;
	}

	@Override
	public java.lang.String toString() {
		// Reads the fields directly rather than through the accessors, and prints any unset field
		// as the text null.
		return "Notice{" + 
			"key=" + this.key +
			", title=" + this.title +
			", message=" + this.message +
			", image=" + this.image +
			", style=" + this.style +
			", buttonTitle=" + this.buttonTitle +
			", url=" + this.url +
			", webViewTitle=" + this.webViewTitle +
		"}";
	}
}
