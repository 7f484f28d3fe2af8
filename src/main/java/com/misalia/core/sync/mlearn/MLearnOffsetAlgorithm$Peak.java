package com.misalia.core.sync.mlearn;

/**
 * One flagged differential row, whose fields PeaksSimilarity reads directly. highStart and
 * lowStart are 0 when their search found no edge. diffMagnitudes holds that step's normalized
 * magnitudes.
 */
public class MLearnOffsetAlgorithm$Peak {
		double mean;
		int step, ms, highStart, lowStart;
		double[] diffMagnitudes;

		public MLearnOffsetAlgorithm$Peak(int step, int ms, double mean, int highStart, int lowStart, double[] diffMagnitudes) {
			this.step = step;
			this.ms = ms;
			this.mean = mean;
			this.highStart = highStart;
			this.lowStart = lowStart;
			this.diffMagnitudes = diffMagnitudes;
		}

		public String toString() {
			return String.format("Peak at step=%d ms=%d mean=%f highStart=%d lowStart=%d", step, ms, mean, highStart,
					lowStart);
		}
	}
