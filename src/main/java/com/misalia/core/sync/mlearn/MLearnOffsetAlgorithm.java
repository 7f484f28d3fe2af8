/*
 * Estimates a recurring time offset, in milliseconds, in recorded audio from its spectrogram.
 * Callers feed blocks through analyse, then call detectOffset, which runs three stages in a fixed
 * order. First it builds a step-to-step differential of the normalized spectrum and stores its
 * mean and standard deviation in fields. Next it keeps steps whose differential row mean strays
 * past a fraction of that deviation as Peak objects. Finally it pairs nearby peaks, groups their
 * time gaps into a TreeMap keyed by exact millisecond offset, and scores each bucket with a fixed
 * logistic model; each stage hands its result to the reporter.
 */
package com.misalia.core.sync.mlearn;

import com.misalia.core.syncutils.AmpFFTTransform;
import com.misalia.core.syncutils.SpectralAnalyser;
import com.misalia.core.syncutils.TemporalSpectralAnalyser;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MLearnOffsetAlgorithm {
	/**
	 * At these values one block of 640 samples spans about 14.5 ms (640 / 44100).
	 */
	public static final int SAMPLE_RATE = 44100;
	public static final int BLOCK_SIZE = 640;
	/**
	 * Number of magnitude bins per step, 320, and the width of each differential row.
	 */
	public static final int FFT_SIZE = BLOCK_SIZE / 2;
	private static final int TEMPORAL_WINDOW = 3000;
	/**
	 * Multipliers of the differential standard deviation: a row is a peak when its mean exceeds
	 * 0.14 times it or falls below -0.14 times it.
	 */
	private static final double LINES_MEAN_LOW = -0.14, LINES_MEAN_HIGH = 0.14;

	/**
	 * Pair gaps are kept only when strictly between 40 and 300 ms, and each peak is compared with
	 * up to 15 list neighbours before it and 14 after it, because the upper bound of that loop is
	 * exclusive.
	 */
	private static final int LINES_SIM_MIN_DIST_MS = 40;
	private static final int LINES_SIM_MAX_DIST_MS = 300;
	private static final int LINES_SIM_BACK = 15;
	private static final int LINES_SIM_AHEAD = 15;

	/**
	 * High edge search: positions 30 to 198 from the top bin in steps of 3, so bins 290 down to
	 * 122, comparing two 7-bin windows; a drop above 0.5 marks the edge.
	 */
	private static final int HIGH_PEAK_STEPS = 3, HIGH_PEAK_WINDOW = 7, HIGH_PEAK_START = 30, HIGH_PEAK_END = 200;
	private static final double HIGH_PEAK_THRESHOLD = 0.5;

	/**
	 * Low edge search: bins 20 up to 299 in steps of 3, comparing two 7-bin windows; a rise above
	 * 0.06 marks the edge.
	 */
	private static final int LOW_PEAK_STEPS = 3, LOW_PEAK_WINDOW = 7, LOW_PEAK_START = 20, LOW_PEAK_END = 300;
	private static final double LOW_PEAK_THRESHOLD = 0.06;

	/**
	 * With 2000 added inside the logarithm, small step gaps barely move the score: a gap of 10
	 * gives log(2010) / log(5000) ≈ 0.893.
	 */
	private static final double DISTANCE_SMOOTH_LOGBASE = 5000;
	private static final double DISTANCE_SMOOTH_CONST = 2000;

	/**
	 * A score of 0.21 after the sigmoid corresponds to a linear value of about -1.32 before it.
	 */
	private static final double SCORE_THRESHOLD = 0.21;

	private final SpectralAnalyser spectralAnalyser;
	/**
	 * One row per step and FFT_SIZE columns; row s holds the normalized magnitudes at step s minus
	 * those at step s - 1. Row 0 is never written, so it stays all zeros.
	 */
	private final double[][] differential;
	private final TemporalSpectralAnalyser temporalSpectralAnalyser;
	/**
	 * Written by calculateDifferentialSpectrogram and read by the later stages, so detectOffset
	 * must compute the differential first.
	 */
	private double differentialStdDev = 0, differentialMean = 0;
	/**
	 * Null-object default, so every stage can report without a null check; setReporter(null) would
	 * make detectOffset throw NullPointerException.
	 */
	private MLearnOffsetAlgorithmReporter reporter = new MLearnOffsetAlgorithmReporterNull();

	public MLearnOffsetAlgorithm(AmpFFTTransform ampTransform) {
		this.spectralAnalyser = new SpectralAnalyser(ampTransform, SAMPLE_RATE, BLOCK_SIZE);
		this.temporalSpectralAnalyser = new TemporalSpectralAnalyser(spectralAnalyser, TEMPORAL_WINDOW);

		this.differential = new double[temporalSpectralAnalyser.getMaximumStepsCount()][FFT_SIZE];
	}

	public void analyse(short[] audioBuffer) {
		temporalSpectralAnalyser.analyse(audioBuffer);
	}

	public TemporalSpectralAnalyser getTemporalSpectralAnalyser() {
		return temporalSpectralAnalyser;
	}

	public void setReporter(MLearnOffsetAlgorithmReporter reporter) {
		this.reporter = reporter;
	}

	public int detectOffset() {
		// The last step held is excluded: with 200 steps, differential rows 1 to 198 are built and
		// rows 0 to 198 are scanned for peaks.
		final int lengthSteps = temporalSpectralAnalyser.getCurrentStepsCount() - 1;
		// Calculate differential
		calculateDifferentialSpectrogram(lengthSteps);

		// Get peaks, with scores
		final List<Peak> peaks = extractPeaks(lengthSteps);

		// Build histogram of matching peaks, find top histogram item based
		// on score
		TreeMap<Integer, OffsetSimilarities> offsetsHistogram = buildOffsetsHistogram(peaks);
		// Because the best score starts at the threshold, an offset wins only if it scores above
		// 0.21; if none does, 0 is returned and 0.21 is reported.
		double highScore = SCORE_THRESHOLD;
		int chosenOffset = 0;

		// Keys come in ascending order and the comparison is strict, so on equal scores the
		// smaller offset is kept.
		for (Integer offset : offsetsHistogram.keySet()) {
			double score = offsetsHistogram.get(offset).getScore();
			if (score > highScore) {
				chosenOffset = offset;
				highScore = score;
			}
		}

		reporter.reportDecision(chosenOffset, highScore);

		return chosenOffset;
	}

	/**
	 * Besides filling the rows, sums the absolute differences and their squares to derive their
	 * mean and population standard deviation.
	 */
	private void calculateDifferentialSpectrogram(int lengthSteps) {
		double sumAbs = 0.0, sumAbsSquared = 0.0;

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

		// Variance is E[x²] - E[x]² over the absolute differences: for the values 0.1 and 0.3 it
		// gives 0.05 - 0.04 = 0.01, so the deviation is 0.1.
		final double meanLog = sumAbs / (double) (lengthSteps * FFT_SIZE);
		final double varianceLog = (sumAbsSquared / (double) (lengthSteps * FFT_SIZE)) - (meanLog * meanLog);

		differentialStdDev = Math.sqrt(varianceLog);
		differentialMean = meanLog;
	}

	/**
	 * A step becomes a Peak when its differential row mean is nonzero and outside the deviation
	 * bounds; its normalized magnitude line is then searched for a high edge and a low edge.
	 */
	private List<Peak> extractPeaks(int lengthSteps) {
		List<Peak> peaks = new ArrayList<>();

		for (int step = 0; step < lengthSteps; step++) {
			final double diffLineMean = arrayMean(differential[step]);

			boolean isPeak = false;

			// With a deviation of 0.5 the bounds are +0.07 and -0.07, so a row mean of 0.08 or
			// -0.09 qualifies; the zero test rules out all-zero rows such as row 0.
			if (diffLineMean != 0 && diffLineMean > (differentialStdDev * LINES_MEAN_HIGH)) {
				isPeak = true;
			} else if (diffLineMean != 0 && diffLineMean < (differentialStdDev * LINES_MEAN_LOW)) {
				isPeak = true;
			}

			if (isPeak) {
				// Find start of highs
				final double[] peakLine = temporalSpectralAnalyser.normalizedMagnitudesAtStep(Math.min(step, lengthSteps));

				int highPeak = 0;
				// At each position, the 7 bins ending at idx are compared with the 7 bins after
				// it; the first distance from the top where the drop exceeds 0.5 is kept, or 0 if
				// none.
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
				// Keeps the first bin where the next 7 bins average more than 0.06 above the 7
				// ending at it, or 0 if none.
				for (int peak = LOW_PEAK_START; peak < LOW_PEAK_END; peak += LOW_PEAK_STEPS) {
					final double meanLowEnd = arrayRangeMean(peakLine, peak + 1, peak + LOW_PEAK_WINDOW);
					final double meanLowStart = arrayRangeMean(peakLine, peak - LOW_PEAK_WINDOW + 1, peak);
					if ((meanLowEnd - meanLowStart) > LOW_PEAK_THRESHOLD) {
						lowPeak = peak;
						break;
					}
				}

				final int ms = temporalSpectralAnalyser.getAbsoluteMillisSinceBeginning(step);

				final Peak peakObj = new Peak(step, ms, diffLineMean,
						highPeak, lowPeak, peakLine);
				peaks.add(peakObj);
			}
		}

		reporter.reportPeaks(peaks);

		return peaks;
	}

	/**
	 * Pairs within 14 list positions are visited from both sides and added twice, once with each
	 * peak as peak1; pairs exactly 15 apart are visited once, from the later peak.
	 */
	private TreeMap<Integer, OffsetSimilarities> buildOffsetsHistogram(
			List<Peak> peaks) {
		final TreeMap<Integer, OffsetSimilarities> offsetsHistogram = new TreeMap<>();
		for (int idx1 = 0; idx1 < peaks.size(); idx1++) {
			final Peak p1 = peaks.get(idx1);
			for (int idx2 = Math.max(0, idx1 - LINES_SIM_BACK); idx2 < Math.min(peaks.size(), idx1 + LINES_SIM_AHEAD); idx2++) {
				if (idx1 == idx2) {
					continue;
				}

				final Peak p2 = peaks.get(idx2);
				final PeaksSimilarity ps = new PeaksSimilarity(p1, p2);

				// Both bounds are exclusive, so gaps of exactly 40 or 300 ms are dropped; keys are
				// exact milliseconds, so gaps of 120 and 121 ms land in different buckets.
				if (ps.offsetMs > LINES_SIM_MIN_DIST_MS && ps.offsetMs < LINES_SIM_MAX_DIST_MS) {
					OffsetSimilarities os = offsetsHistogram.get(ps.offsetMs);
					if (os == null) {
						// Each bucket takes the current differential mean and deviation, which
						// become two of its model features.
						os = new OffsetSimilarities(ps.offsetMs, differentialStdDev,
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
	 * Both bounds are inclusive, so (array, 14, 20) averages 7 values; callers must keep the range
	 * inside the array.
	 */
	private double arrayRangeMean(double[] array, int begin, int end) {
		double sum = 0;
		for (int i = begin; i <= end; i++) {
			sum += array[i];
		}
		return sum / (double) (end - begin + 1);
	}

	/**
	 * One detected onset step: its step index, absolute time in ms, differential row mean, high
	 * and low edge positions, and its normalized magnitude line.
	 */
	public static class Peak {
		double mean;
		int step, ms, highStart, lowStart;
		double[] diffMagnitudes;

		public Peak(int step, int ms, double mean, int highStart, int lowStart, double[] diffMagnitudes) {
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

	/**
	 * Pairwise features between two peaks, mostly of the form 1 / (|difference| + 1), so equal
	 * values give 1 and a difference of 3 gives 0.25. highAbsolute depends only on peak1, so
	 * swapping the peaks can change the features.
	 */
	static class PeaksSimilarity {
		private Peak peak1, peak2;
		int offsetMs;
		double meanSimilarity;
		double lowSimilarity;
		double lineSimilarity;
		double highAbsolute;
		double highSimilarity;
		double distanceScore;

		public PeaksSimilarity(Peak p1, Peak p2) {
			this.peak1 = p1;
			this.peak2 = p2;

			calculateScore();
		}

		/**
		 * distanceScore uses DISTANCE_SMOOTH_CONST and DISTANCE_SMOOTH_LOGBASE.
		 * The same step gives log(2000) / log(5000) ≈ 0.89.
		 */
		private void calculateScore() {
			offsetMs = Math.abs(peak1.ms - peak2.ms);
			meanSimilarity = 1.0 / (Math.abs(peak1.mean - peak2.mean) + 1);

			double latent = 0.0;

			// Both lines must have the same length; summed over 320 bins, the absolute difference
			// can grow large and pull lineSimilarity toward 0.
			for (int i = 0; i < peak1.diffMagnitudes.length; i++) {
				latent += Math.abs(peak1.diffMagnitudes[i] - peak2.diffMagnitudes[i]);
			}

			lineSimilarity = 1.0 / (latent + 1);
			highSimilarity = 1.0 / (Math.abs(peak1.highStart - peak2.highStart) + 1);
			// 30 is the first high peak position searched
			highAbsolute = HIGH_PEAK_START / ((double) peak1.highStart + 1.);
			lowSimilarity = 1.0 / (Math.abs(peak1.lowStart - peak2.lowStart) + 1);
			// Log-smoothed step distance
			distanceScore = Math.log(Math.abs(peak1.step - peak2.step) + DISTANCE_SMOOTH_CONST)
					/ Math.log(DISTANCE_SMOOTH_LOGBASE);
		}
	}

	/**
	 * Accumulates every pair in one offset bucket. Only the sums, the count and the two
	 * differential statistics feed the model, so each similarity feature grows with the number of
	 * pairs in the bucket.
	 */
	public static class OffsetSimilarities {

		private double count = 0;
		private double sumCount = 0;
		private double maxCount = 0;

		private double maxMeanSimilarity = 0;
		private double sumMeanSimilarity = 0;

		private double maxLineSimilarity = 0;
		private double sumLineSimilarity = 0;

		private double maxHighSimilarity = 0;
		private double sumHighSimilarity = 0;

		private double maxHighAbsolute = 0;
		private double sumHighAbsolute = 0;

		private double maxLowSimilarity = 0;
		private double sumLowSimilarity = 0;

		private double maxDistanceScore = 0;
		private double sumDistanceScore = 0;

		private double differentialStdDev = 0;
		private double differentialMean = 0;

		private int offsetMs;

		public OffsetSimilarities(int offsetMs, double differentialStdDev, double differentialMean) {
			this.offsetMs = offsetMs; 
			this.differentialStdDev = differentialStdDev;
			this.differentialMean = differentialMean;
		}

		public void add(PeaksSimilarity ps) {
			count += 1.0;

			sumMeanSimilarity += ps.meanSimilarity;
			maxMeanSimilarity = Math.max(maxMeanSimilarity, ps.meanSimilarity);

			sumLineSimilarity += ps.lineSimilarity;
			maxLineSimilarity = Math.max(maxLineSimilarity, ps.lineSimilarity);

			sumHighSimilarity += ps.highSimilarity;
			maxHighSimilarity = Math.max(maxHighSimilarity, ps.highSimilarity);

			sumHighAbsolute += ps.highAbsolute;
			maxHighAbsolute = Math.max(maxHighAbsolute, ps.highAbsolute);

			sumLowSimilarity += ps.lowSimilarity;
			maxLowSimilarity = Math.max(maxLowSimilarity, ps.lowSimilarity);

			sumDistanceScore += ps.distanceScore;
			maxDistanceScore = Math.max(maxDistanceScore, ps.distanceScore);
		}

		public double getCount() {
			return count;
		}

		public double getMeanSimilarity() {
			return sumMeanSimilarity;
		}

		public double getLineSimilarity() {
			return sumLineSimilarity;
		}

		public double getHighSimilarity() {
			return sumHighSimilarity;
		}

		public double getHighAbsolute() {
			return sumHighAbsolute;
		}

		public double getLowSimilarity() {
			return sumLowSimilarity;
		}

		public double getDistanceScore() {
			return sumDistanceScore;
		}

		public int getOffsetMs() {
			return offsetMs;
		}

		public double getDifferentialMean() {
			return differentialMean;
		}

		public double getDifferentialStdDev() {
			return differentialStdDev;
		}
		
		/**
		 * Logistic regression over the nine features: the weights follow the order of getFeatures
		 * and the tenth value is the bias, so reordering either list changes the model.
		 */
		public double getScore() {
			return sigmoid(linear(getFeatures(), new double[] {
					-0.1151,
				    0.2089,
				   -0.3368,
		            0.0668,
				    0.1558,
				    0.0476,
				   -0.0012,
				    0.4715,
				    0.1878,
				   -4.5563,
			}));
		}
		
		public double[] getFeatures() {
			return new double[] { 
					getDifferentialMean(),
					getDifferentialStdDev(),
					getCount(),
					getLowSimilarity(),
					getMeanSimilarity(),
					getHighSimilarity(),
					getHighAbsolute(),
					getLineSimilarity(),
					getDistanceScore(),
			};
		}
		
		/**
		 * w must be one longer than x, since w[x.length] is read as the bias.
		 */
		private double linear( double[] x, double[] w) {
		    double res = 0.0;

		    final int N = x.length;
		    for (int i = 0; i < N; i++)
		        res += x[i] * w[i];

		    // Last weight is the bias
		    res += w[N];
		    return res;
		}
		
		private double sigmoid(double inX) {
			return 1.0 / (1.0 + Math.exp(-inX));
		}

		public String toString() {
			return String.format("offsetMs=%d score=%f count=%d countScore=%f"
					+ " meanSim=%f highSim=%f highAbs=%f lowSim=%f lineSim=%f distance=%f", 
			offsetMs,
			getScore(),
			(int) count,
			sumCount,
			sumMeanSimilarity,
			sumHighSimilarity,
			sumHighAbsolute,
			sumLowSimilarity,
			sumLineSimilarity,
			sumDistanceScore
			);
		}

	}
}
