/*
 * Receives each intermediate result of offset detection, in call order: the differential
 * spectrogram, the peaks, the offset histogram, and the chosen offset with its score.
 */
package com.misalia.core.sync.mlearn;

import java.util.List;
import java.util.Map;

public interface MLearnOffsetAlgorithmReporter {
	public abstract void reportDiffSpectrogram(double[][] differential);

	public abstract void reportPeaks(List<MLearnOffsetAlgorithm.Peak> peaks);

	public abstract void reportHistogram(Map<Integer, MLearnOffsetAlgorithm.OffsetSimilarities> offsetsHistogram);

	public abstract void reportDecision(int chosenOffset, double highScore);
}
