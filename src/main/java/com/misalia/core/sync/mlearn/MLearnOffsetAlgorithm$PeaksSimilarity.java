package com.misalia.core.sync.mlearn;

/**
 * Compares two peaks. Each similarity is 1 / (|difference| + 1): 1 for equal values, 0.5 for a
 * difference of 1.
 */
class MLearnOffsetAlgorithm$PeaksSimilarity {
		private MLearnOffsetAlgorithm$Peak peak1, peak2;
		int offsetMs;
		double meanSimilarity;
		double lowSimilarity;
		double lineSimilarity;
		double highAbsolute;
		double highSimilarity;
		double distanceScore;

		public MLearnOffsetAlgorithm$PeaksSimilarity(MLearnOffsetAlgorithm$Peak p1, MLearnOffsetAlgorithm$Peak p2) {
			this.peak1 = p1;
			this.peak2 = p2;

			calculateScore();
		}

		/**
		 * distanceScore uses literals equal to DISTANCE_SMOOTH_CONST and DISTANCE_SMOOTH_LOGBASE.
		 * The same step gives log(2000) / log(5000) ≈ 0.89.
		 */
		private void calculateScore() {
			// Absolute, so the histogram key ignores which peak comes first.
			offsetMs = Math.abs(peak1.ms - peak2.ms);
			meanSimilarity = 1.0 / (Math.abs(peak1.mean - peak2.mean) + 1);

			double latent = 0.0;

			// Indexes peak2's array by peak1's length, so peak2's array must be at least as long.
			for (int i = 0; i < peak1.diffMagnitudes.length; i++) {
				latent += Math.abs(peak1.diffMagnitudes[i] - peak2.diffMagnitudes[i]);
			}

			lineSimilarity = 1.0 / (latent + 1);
			highSimilarity = 1.0 / (Math.abs(peak1.highStart - peak2.highStart) + 1);
			// 30 is the first high peak position searched
			highAbsolute = 30.0 / ((double) peak1.highStart + 1.);
			lowSimilarity = 1.0 / (Math.abs(peak1.lowStart - peak2.lowStart) + 1);
			// Log-smoothed step distance
			distanceScore = Math.log(Math.abs(peak1.step - peak2.step) + 2000.0)
					/ Math.log(5000.0);
		}
	}
