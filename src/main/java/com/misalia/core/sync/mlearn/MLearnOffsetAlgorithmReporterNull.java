/*
 * Reporter whose methods all do nothing; the algorithm uses it by default, so every stage can
 * report without a null check.
 */
package com.misalia.core.sync.mlearn;

import java.util.List;
import java.util.Map;

public class MLearnOffsetAlgorithmReporterNull implements MLearnOffsetAlgorithmReporter {

	@Override
	public void reportDiffSpectrogram(double[][] differential) {
	}

	@Override
	public void reportPeaks(List<MLearnOffsetAlgorithm.Peak> peaks) {
	}

	@Override
	public void reportHistogram(Map<Integer, MLearnOffsetAlgorithm.OffsetSimilarities> offsetsHistogram) {
	}

	@Override
	public void reportDecision(int chosenOffset, double highScore) {
	}

}
