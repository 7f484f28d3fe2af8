package com.misalia.core.sync.mlearn;

/**
 * Accumulates every peak pair that shares one millisecond offset and turns the totals into a score
 * between 0 and 1.
 */
public class MLearnOffsetAlgorithm$OffsetSimilarities {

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

		public MLearnOffsetAlgorithm$OffsetSimilarities(int offsetMs, double differentialStdDev, double differentialMean) {
			this.offsetMs = offsetMs; 
			this.differentialStdDev = differentialStdDev;
			this.differentialMean = differentialMean;
		}

		public void add(MLearnOffsetAlgorithm$PeaksSimilarity ps) {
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

		/**
		 * The similarity getters return sums, so groups with more pairs get larger features as
		 * well as a larger count.
		 */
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
		 * Weights pair positionally with getFeatures, and the tenth weight is the bias. A new
		 * feature therefore needs a new weight placed before the bias. A linear result of 0 gives
		 * a score of 0.5.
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
		 * w must hold x.length + 1 entries, or reading the bias goes out of bounds.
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
			// count is a double, so it is cast for %d. Passing it uncast would throw
			// IllegalFormatConversionException.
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
