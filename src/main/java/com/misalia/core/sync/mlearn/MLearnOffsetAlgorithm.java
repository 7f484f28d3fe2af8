package com.misalia.core.sync.mlearn;

import com.misalia.core.syncutils.AmpFFTTransform;
import com.misalia.core.syncutils.SpectralAnalyser;
import com.misalia.core.syncutils.TemporalSpectralAnalyser;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Estimates a repeating time offset from recorded audio. Rows of a spectral differential are
 * flagged as peaks, and nearby peaks are paired. Pairs are grouped by their millisecond distance,
 * and each group is scored by a logistic model.
 */
public class MLearnOffsetAlgorithm {
	public static final int SAMPLE_RATE = 44100;
	public static final int BLOCK_SIZE = 640;
	/**
	 * 640 / 2 = 320 bins per row. The peak searches read bins up to 306, so they depend on this
	 * size.
	 */
	public static final int FFT_SIZE = BLOCK_SIZE / 2;
	private static final int TEMPORAL_WINDOW = 3000;
	private static final double LINES_MEAN_LOW = -0.14, LINES_MEAN_HIGH = 0.14;

	private static final int LINES_SIM_MIN_DIST_MS = 40;
	private static final int LINES_SIM_MAX_DIST_MS = 300;
	private static final int LINES_SIM_BACK = 15;
	private static final int LINES_SIM_AHEAD = 15;

	private static final int HIGH_PEAK_STEPS = 3, HIGH_PEAK_WINDOW = 7, HIGH_PEAK_START = 30, HIGH_PEAK_END = 200;
	private static final double HIGH_PEAK_THRESHOLD = 0.5;

	private static final int LOW_PEAK_STEPS = 3, LOW_PEAK_WINDOW = 7, LOW_PEAK_START = 20, LOW_PEAK_END = 300;
	private static final double LOW_PEAK_THRESHOLD = 0.06;

	private static final double DISTANCE_SMOOTH_LOGBASE = 5000;
	private static final double DISTANCE_SMOOTH_CONST = 2000;

	private static final double SCORE_THRESHOLD = 0.21;

	private final SpectralAnalyser spectralAnalyser;
	private final double[][] differential;
	private final TemporalSpectralAnalyser temporalSpectralAnalyser;
	private double differentialStdDev = 0, differentialMean = 0;
	private MLearnOffsetAlgorithmReporter reporter = new MLearnOffsetAlgorithmReporterNull();

	public MLearnOffsetAlgorithm(AmpFFTTransform ampTransform) {
		this.spectralAnalyser = new SpectralAnalyser(ampTransform, SAMPLE_RATE, BLOCK_SIZE);
		this.temporalSpectralAnalyser = new TemporalSpectralAnalyser(spectralAnalyser, TEMPORAL_WINDOW);

		// Allocated once for the maximum step count and reused on every detectOffset call. Rows at
		// or past the current length may keep values from earlier calls.
		this.differential = new double[temporalSpectralAnalyser.getMaximumStepsCount()][FFT_SIZE];
	}

	public void analyse(short[] audioBuffer) {
		temporalSpectralAnalyser.analyse(audioBuffer);
	}

	public TemporalSpectralAnalyser getTemporalSpectralAnalyser() {
		return temporalSpectralAnalyser;
	}

	/**
	 * Every stage calls the reporter unconditionally, so it must not be null.
	 */
	public void setReporter(MLearnOffsetAlgorithmReporter reporter) {
		this.reporter = reporter;
	}

	/**
	 * Returns 0 when no offset group scores above SCORE_THRESHOLD.
	 */
	public int detectOffset() {
		final int lengthSteps = temporalSpectralAnalyser.getCurrentStepsCount() - 1;
		// Calculate differential
		calculateDifferentialSpectrogram(lengthSteps);

		// Get peaks, with scores
		final List<MLearnOffsetAlgorithm$Peak> peaks = extractPeaks(lengthSteps);

		// Build histogram of matching peaks, find top histogram item based
		// on score
		TreeMap<Integer, MLearnOffsetAlgorithm$OffsetSimilarities> offsetsHistogram = buildOffsetsHistogram(peaks);
		// A score of 0.21 needs a linear model output above about -1.32, since ln(0.21 / 0.79) ≈
		// -1.32.
		double highScore = SCORE_THRESHOLD;
		int chosenOffset = 0;

		for (Integer offset : offsetsHistogram.keySet()) {
			double score = offsetsHistogram.get(offset).getScore();
			// The comparison is strict and keys ascend, so on equal scores the smaller offset
			// wins.
			if (score > highScore) {
				chosenOffset = offset;
				highScore = score;
			}
		}

		reporter.reportDecision(chosenOffset, highScore);

		return chosenOffset;
	}

	private void calculateDifferentialSpectrogram(int lengthSteps) {
		double sumAbs = 0.0, sumAbsSquared = 0.0;

		// Row 0 is never written and stays zero, so extractPeaks skips it through its zero-mean
		// check.
		for (int step = 1; step < lengthSteps; step++) {
			final double[] currentMag = temporalSpectralAnalyser.normalizedMagnitudesAtStep(step);
			final double[] previousMag = temporalSpectralAnalyser.normalizedMagnitudesAtStep(step - 1);

			for (int i = 0; i < FFT_SIZE; i++) {
				final double diff = currentMag[i] - previousMag[i];

				final double absdiff = Math.abs(diff);
				sumAbs += absdiff;
				sumAbsSquared += (absdiff * absdiff);

				differential[step][i] = diff;
			}
		}

		reporter.reportDiffSpectrogram(differential);

		// These statistics are over absolute differences, while extractPeaks compares signed row
		// means against the resulting standard deviation.
		final double meanLog = sumAbs / (double) (lengthSteps * FFT_SIZE);
		final double varianceLog = (sumAbsSquared / (double) (lengthSteps * FFT_SIZE)) - (meanLog * meanLog);

		differentialStdDev = Math.sqrt(varianceLog);
		differentialMean = meanLog;
	}

	private List<MLearnOffsetAlgorithm$Peak> extractPeaks(int lengthSteps) {
		List<MLearnOffsetAlgorithm$Peak> peaks = new ArrayList<>();

		for (int step = 0; step < lengthSteps; step++) {
			final double diffLineMean = arrayMean(differential[step]);

			boolean isPeak = false;

			// A row is a peak when its mean change lies outside ±0.14 standard deviations. An
			// exactly zero mean never counts.
			if (diffLineMean != 0 && diffLineMean > (differentialStdDev * LINES_MEAN_HIGH)) {
				isPeak = true;
			} else if (diffLineMean != 0 && diffLineMean < (differentialStdDev * LINES_MEAN_LOW)) {
				isPeak = true;
			}

			if (isPeak) {
				// Find start of highs
				final double[] peakLine = temporalSpectralAnalyser.normalizedMagnitudesAtStep(Math.min(step, lengthSteps));

				int highPeak = 0;
				// Scans downward from the top bin. For peak 30, idx is 290 and bins 284..290 are
				// compared with 291..297. The first drop above 0.5 going upward wins, and 0 means
				// none was found.
				for (int peak = HIGH_PEAK_START; peak < HIGH_PEAK_END; peak += HIGH_PEAK_STEPS) {
					final int idx = FFT_SIZE - peak;
					final double meanHighEnd = arrayRangeMean(peakLine, idx + 1, idx + HIGH_PEAK_WINDOW);
					final double meanHighStart = arrayRangeMean(peakLine, idx - HIGH_PEAK_WINDOW + 1, idx);
					if ((meanHighStart - meanHighEnd) > HIGH_PEAK_THRESHOLD) {
						highPeak = peak;
						break;
					}
				}

				// Find start of lows
				int lowPeak = 0;
				// Scans upward from bin 20. Peak 20 compares bins 14..20 with 21..27. The first
				// rise above 0.06 wins and 0 means none. The last candidate, 299, reads up to bin
				// 306.
				for (int peak = LOW_PEAK_START; peak < LOW_PEAK_END; peak += LOW_PEAK_STEPS) {
					final double meanLowEnd = arrayRangeMean(peakLine, peak + 1, peak + LOW_PEAK_WINDOW);
					final double meanLowStart = arrayRangeMean(peakLine, peak - LOW_PEAK_WINDOW + 1, peak);
					if ((meanLowEnd - meanLowStart) > LOW_PEAK_THRESHOLD) {
						lowPeak = peak;
						break;
					}
				}

				final int ms = temporalSpectralAnalyser.getAbsoluteMillisSinceBeginning(step);

				final MLearnOffsetAlgorithm$Peak peakObj = new MLearnOffsetAlgorithm$Peak(step, ms, diffLineMean,
						highPeak, lowPeak, peakLine);
				peaks.add(peakObj);
			}
		}

		reporter.reportPeaks(peaks);

		return peaks;
	}

	private TreeMap<Integer, MLearnOffsetAlgorithm$OffsetSimilarities> buildOffsetsHistogram(
			List<MLearnOffsetAlgorithm$Peak> peaks) {
		final TreeMap<Integer, MLearnOffsetAlgorithm$OffsetSimilarities> offsetsHistogram = new TreeMap<>();
		for (int idx1 = 0; idx1 < peaks.size(); idx1++) {
			final MLearnOffsetAlgorithm$Peak p1 = peaks.get(idx1);
			// Neighbours span idx1-15 to idx1+14. Pairs up to 14 apart are visited in both orders;
			// pairs exactly 15 apart are visited only from the later peak. Order matters because
			// highAbsolute uses only the first peak.
			for (int idx2 = Math.max(0, idx1 - LINES_SIM_BACK); idx2 < Math.min(peaks.size(), idx1 + LINES_SIM_AHEAD); idx2++) {
				if (idx1 == idx2) {
					continue;
				}

				final MLearnOffsetAlgorithm$Peak p2 = peaks.get(idx2);
				final MLearnOffsetAlgorithm$PeaksSimilarity ps = new MLearnOffsetAlgorithm$PeaksSimilarity(p1, p2);

				// Keys are exact millisecond differences, so each histogram bin is 1 ms wide. Both
				// bounds are exclusive.
				if (ps.offsetMs > LINES_SIM_MIN_DIST_MS && ps.offsetMs < LINES_SIM_MAX_DIST_MS) {
					MLearnOffsetAlgorithm$OffsetSimilarities os = offsetsHistogram.get(ps.offsetMs);
					if (os == null) {
						os = new MLearnOffsetAlgorithm$OffsetSimilarities(ps.offsetMs, differentialStdDev,
								differentialMean);
						offsetsHistogram.put(ps.offsetMs, os);
					}
					os.add(ps);
				}
			}
		}

		reporter.reportHistogram(offsetsHistogram);

		return offsetsHistogram;
	}

	private double arrayMean(double[] array) {
		double sum = 0;
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		return sum / (double) array.length;
	}

	/**
	 * Both bounds are inclusive: begin 14, end 20 averages 7 values.
	 */
	private double arrayRangeMean(double[] array, int begin, int end) {
		double sum = 0;
		for (int i = begin; i <= end; i++) {
			sum += array[i];
		}
		return sum / (double) (end - begin + 1);
	}
}
