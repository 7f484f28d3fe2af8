/*
 * Mutable holder for a flag and two ints, filled either through setters or through the nested
 * Builder. Equality and hashing cover all three values.
 */
package com.misalia.shared.model.configuration;

public class NoticeProcessorContextImpl implements NoticeProcessorContext {
	/**
	 * The builder wraps a single instance from construction on, and build returns that same
	 * instance. Builder calls made after build therefore still change the built object, and
	 * calling build twice gives the same object.
	 */
	public static class Builder {
		private NoticeProcessorContextImpl instance;

		public Builder() {
			this.instance = new NoticeProcessorContextImpl();
		}

		public NoticeProcessorContextImpl build() {
			return this.instance;
		}

		public Builder dontAskAgain(boolean value) {
			this.instance.setDontAskAgain(value);
			return this;
		}

		public Builder lastTimeLauched(int value) {
			this.instance.setLastTimeLauched(value);
			return this;
		}

		public Builder timesLauched(int value) {
			this.instance.setTimesLauched(value);
			return this;
		}

	}

	private boolean dontAskAgain;

	private int lastTimeLauched;

	private int timesLauched;

	@Override
	public boolean dontAskAgain() {
		return this.dontAskAgain;
	}

	@Override
	public int lastTimeLauched() {
		return this.lastTimeLauched;
	}

	@Override
	public int timesLauched() {
		return this.timesLauched;
	}

	public void setDontAskAgain(boolean value) {
		this.dontAskAgain = value;
	}

	public void setLastTimeLauched(int value) {
		this.lastTimeLauched = value;
	}

	public void setTimesLauched(int value) {
		this.timesLauched = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final NoticeProcessorContext other = (NoticeProcessorContext) obj;
		if (this.dontAskAgain() != other.dontAskAgain())
			return false;
		if (this.lastTimeLauched() != other.lastTimeLauched())
			return false;
		if (this.timesLauched() != other.timesLauched())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the three values as hash = 31 * hash + value, counting the flag as 1 or 0. For
		// example, true, 2 and 3 give ((1 * 31) + 2) * 31 + 3 = 1026.
		int hashCode = 0;
		hashCode = 31 * hashCode + (this.dontAskAgain() ? 1 : 0);
		hashCode = 31 * hashCode + (this.lastTimeLauched());
		hashCode = 31 * hashCode + (this.timesLauched());
		return hashCode;
	}

	@Override
	public java.lang.String toString() {
		return "NoticeProcessorContext{" + 
			"dontAskAgain=" + this.dontAskAgain +
			", lastTimeLauched=" + this.lastTimeLauched +
			", timesLauched=" + this.timesLauched +
		"}";
	}
}
