package com.misalia.core.syncutils;

import java.util.Arrays;

public class TemporalSpectralAnalyser {
	private final SpectralAnalyser unitAnalyser;
	private final int blockSize;
	private final int sampleRate;
	private final int lengthMillis;
	private final int millisPerStep;
	/** Number of steps (a.k.a unit spectral analyses) in the window */
	private final int nbSteps;

	/** List of magnitudes (dB) for each frequency */
	private double[] rollingMagnitudes;
	/** Array length: nbSteps */
	private double[] magnitudeSums;
	/** Array length: nbSteps */
	private double[] magnitudeMax;
	private Double windowMean = null;
	private Double windowMax = null;
	private int currentStepIndex = 0;

	private int analysedStepsCount = 0;

	/**
	 * The time, in milliseconds, over which we want to compute a spectral representation of the signal. For instance,
	 * if we set this to '1000', we will end up with a snaphot of the last 1000ms including everything that happened
	 * between. This class internally updates itself at a rate given by samples unit analyser step-size (see
	 * {@link SpectralAnalyser#getBlockSize()})
	 * 
	 * @param unitAnalyser -- A spectral analyser of a single frame
	 * @param lengthMillis -- The amount of time to consider as a whole
	 */
	public TemporalSpectralAnalyser(SpectralAnalyser unitAnalyser, int lengthMillis) {
		this.unitAnalyser = unitAnalyser;
		this.blockSize = unitAnalyser.getBlockSize();
		this.sampleRate = unitAnalyser.getSampleRate();
		this.lengthMillis = lengthMillis;
		// Integer division example: sampleRate 44100 gives 44 samples per ms, so lengthMillis 1000
		// gives 44000 samples, blockSize 1024 gives 23 ms per step, and nbSteps is 42. A
		// sampleRate below 1000 makes the divisor at the next line zero.
		int nbSamplesTotal = (sampleRate / 1000) * lengthMillis;
		this.millisPerStep = blockSize / (sampleRate / 1000);
		this.nbSteps = nbSamplesTotal / blockSize;
		// Only the first nbSteps*blockSize entries are used (43008 in the example above).
		this.rollingMagnitudes = new double[nbSamplesTotal];
		this.magnitudeSums = new double[nbSteps];
		this.magnitudeMax = new double[nbSteps];
	}

	/**
	 * Analyzes a window of samples. Moves the internal memory buffer one step to the left. Try to always call this
	 * method with the same length of samples (i.e. blockSize)
	 */
	public void analyse(short[] mono16Samples) {
		unitAnalyser.analyze(mono16Samples);

		// Update the magnitudes at current step
		double[] magnitudes = unitAnalyser.getMagnitudes();
		// Each step occupies blockSize consecutive entries, starting at
		// currentStepIndex*blockSize.
		System.arraycopy(magnitudes, 0, rollingMagnitudes, currentStepIndex * blockSize, blockSize);
		calculateSumAndMaxAtPosition(currentStepIndex);

		++analysedStepsCount;

		// Move to the next cell
		++currentStepIndex;
		// The cached window statistics are invalidated on every new step.
		windowMax = null;
		windowMean = null;
		// After the wrap, currentStepIndex points at the oldest slot, so relative step 0 is the
		// oldest and nbSteps-1 is the newest.
		if (currentStepIndex >= nbSteps) {
			currentStepIndex = 0;
		}
	}

	public int getCurrentStepsCount() {
		return Math.min(nbSteps, analysedStepsCount);
	}

	public int getMaximumStepsCount() {
		return nbSteps;
	}

	public int getMillisPerStep() {
		return millisPerStep;
	}

	public int getAnalysedStepsCount() {
		return analysedStepsCount;
	}

	/** Returns the oldest position we can query, factoring an offset from the relative index */
	public int getAbsoluteStepSinceBeginning(int step) {
		// Example: with 100 steps analysed, nbSteps 42 and step 0, the result is 58. Before the
		// window fills, the result is clamped to 0.
		return Math.max(analysedStepsCount - nbSteps + step, 0);
	}

	/** Returns the oldest position we can query, factoring an offset from the relative index */
	public int getAbsoluteMillisSinceBeginning(int step) {
		return Math.max(getAbsoluteStepSinceBeginning(step) * millisPerStep, 0);
	}

	/**
	 * This sum helps us determine the level of a frequency response over a window. For instance, when its value
	 * approaches the one of the {@link #getWindowMean()}, we might determine that the signal at the current timestep
	 * reached a maximum relative to a window-wisde statistic.
	 */
	public double getStepMean(int stepIndex) {
		// stepIndex is relative to the oldest step. The value is a raw sum over blockSize bins,
		// not divided.
		stepIndex = toRingPosition(stepIndex);
		return magnitudeSums[stepIndex];
	}

	/**
	 * This mean helps us determine noisy intervals. The sum of all mean tells us a lot (although a little skewed in
	 * range [-90,+90]). We then use this statistic as a seach space knowing the window and the sampling size.
	 */
	public double getWindowMean() {
		if (windowMean == null) {
			double sum = 0;
			for (int i = 0; i < nbSteps; i++) {
				int stepIndex = toRingPosition(i);
				// Each step's sum is divided by blockSize. Slots not yet filled add 0 but are not
				// counted in the divisor. Before any analyse call, the divisor is 0 and the result
				// is NaN.
				double stepSum = magnitudeSums[stepIndex] / blockSize;
				sum += stepSum;
			}
			windowMean = sum / getCurrentStepsCount();
		}
		return windowMean;
	}

	public double getWindowMax() {
		if (windowMax == null) {
			// The maximum starts at 0, so windows whose values are all negative yield 0.
			double max = 0;
			for (int i = 0; i < nbSteps; i++) {
				int stepIndex = toRingPosition(i);
				max = Math.max(magnitudeMax[stepIndex], max);
			}
			windowMax = max;
		}
		return windowMax;
	}

	/** Returns a magnitude at a specific input time and frequency.
	 * Time is interpolated between frequency steps.
	 */
	public double magnitudeAtTimeFrequency(int timeMillis, int frequency) {
        // Example with lengthMillis 1000 and nbSteps 42: 500 ms maps to relative step 21. The
        // frequency then adds the offset within that step's block.
        double binPositionTime = (double) timeToRingPosition(timeMillis) * blockSize;
	    double binPositionFrequency = (double) frequency * blockSize / sampleRate;
		double binPosition = binPositionTime + binPositionFrequency;
		return SpectralAnalyser.magnitudeInterpolation(rollingMagnitudes, binPosition);
	}
	
	/** Returns list of magnitudes at a specific input time.
	 */
	public double[] magnitudesAtStep(int step) {
		step = toRingPosition(step);
		return Arrays.copyOfRange(rollingMagnitudes, blockSize * step, (step + 1) * blockSize);
	}

	/**
	 * Returns list of magnitudes at a specific input time.
	 * 
	 * @return an array of size blockSize, normalized by the mean magnitude over the window and the maximum
	 *         magnitude over the whole window.
	 */
	public double[] normalizedMagnitudesAtStep(int step) {
		step = toRingPosition(step);
		double[] magnitudes = Arrays.copyOfRange(rollingMagnitudes, blockSize * step, (step + 1) * blockSize);
		final double means = getWindowMean();
		// Algebraically each result equals magnitudes[i] / getWindowMax().
		final double maxs = getWindowMax() / means;
		if (maxs == 0) {
			return magnitudes;
		}
		for (int i = 0; i < blockSize; i++) {
		    magnitudes[i] = magnitudes[i] / means / maxs;
		}
		return magnitudes;
	}

	/** We need to know the magnitudeSums of the magnitudes over a profile. */
	private void calculateSumAndMaxAtPosition(int stepIndex) {
		double max = 0;
		double sum = 0;
		for (int i = 0; i < blockSize; ++i) {
			double power = rollingMagnitudes[stepIndex * blockSize + i];
			sum += power;
			max = Math.max(power, max);
		}
		// This method is only called with currentStepIndex, so reading stepIndex and writing
		// currentStepIndex address the same slot.
		magnitudeSums[currentStepIndex] = sum;
		magnitudeMax[currentStepIndex] = max;
	}

	/**
	 * Converts a given time in milliseconds back to a position REL. the internal step buffer. By using an absolute
	 * value back to the ringbuffer, the linearity of the times diminishes over the course of time and interpolation
	 * might become overkill.
	 */
	private int timeToRingPosition(int timeMillis) {
        return toRingPosition((int) (((double)timeMillis / (double)lengthMillis) * nbSteps));
	}

	/** Translate the position of a given step from an index-0 at begining of the sampling period to its ring index */
	private int toRingPosition(int from) {
		// from must be in [0, nbSteps). A single subtraction handles only one wrap.
		int toStep = this.currentStepIndex + from;
		if (toStep >= nbSteps) {
			toStep -= nbSteps;
		}
		return toStep;
	}
}
