package com.misalia.core.syncutils;

public class SpectralAnalyser {

	private final AmpFFTTransform fftTransform;
	private final int sampleRate;
	private final int blockSize;

	private final double[] audioData;
	private final double[] stereoAudioData;
	private final double[] im;
	private final double[] re;
	private final double[] magnitudes;

	/**
	 * Lightweight class to analyse a single attack (that is, a short timeframe) of audio samples.
	 * 
	 * @param fftTransform An anmp FFT Transform
	 * @param sampleRate The sampleRate (Hz) of the audio data coming in
	 * @param blockSize The size of the analysis window to use (typically 1024 will do fine)
	 */
	public SpectralAnalyser(AmpFFTTransform fftTransform, int sampleRate, int blockSize) {
		this.fftTransform = fftTransform;
		this.sampleRate = sampleRate;
		this.blockSize = blockSize;
		audioData = new double[blockSize];
		// Holds blockSize complex values as interleaved real and imaginary pairs.
		stereoAudioData = new double[2 * blockSize];
		im = new double[blockSize];
		re = new double[blockSize];
		magnitudes = new double[blockSize];
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getBlockSize() {
		return blockSize;
	}

	/**
	 * Analyses the given audioBuffer. Requires buffer.length >= blockSize
	 */
	public void analyze(short[] mono16Samples) {
		for (int i = 0; i < blockSize; i++) {
			// Dividing by 32768 scales 16-bit samples to the range [-1, 1).
			audioData[i] = mono16Samples[i] / 32768.0;
		}
		applyHanningWindow(audioData, 0, audioData.length);

		// interleave audioData with silence to get stereo
		// (fftTransform expects packed complex data when used 'in-place')
		for (int i = 0; i < blockSize; i++) {
			stereoAudioData[i * 2] = audioData[i];
			stereoAudioData[i * 2 + 1] = 0.0;
		}

		fftTransform.complexForward(stereoAudioData);
		calculateMagnitude(magnitudes);
	}

	/**
	 * Returns the magnitude of the given frequency in dB. If the bin entry is out of bounds, the returned magnitude is
	 * meaningless.
	 */
	public double getMagnitudeForFrequency(int frequency) {
		// Example: 1000 Hz with blockSize 1024 and sampleRate 44100 gives bin 23.22.
		double binPosition = (double) frequency * blockSize / sampleRate;
		return magnitudeInterpolation(magnitudes, binPosition);
	}

	/**
	 * Return the internal magnitude array in decibel.
	 */
	public double[] getMagnitudes() {
		return magnitudes;
	}

	/**
	 * value is in dB
	 */
	private void calculateMagnitude(double[] magnitudesOut) {
		// Only the lower blockSize/2 bins are written, so the upper half of magnitudes stays 0.
		int nbBins = blockSize / 2;
		for (int i = 0; i < nbBins; i++) {
			re[i] = stereoAudioData[i * 2];
			im[i] = stereoAudioData[i * 2 + 1];
			// Power in dB. Zero power gives negative infinity, which the next line clamps to -90.
			magnitudesOut[i] = 10.0 * Math.log10(re[i] * re[i] + im[i] * im[i]);
			magnitudesOut[i] = Math.max(magnitudesOut[i], -90.0);
		}
	}

	// applies Hanning Window
	private void applyHanningWindow(double[] audioData, int start, int length) {
		for (int i = start; i < start + length; i++) {
			// The window weight is 0 at the first sample and 1 at the middle of the range.
			audioData[i] = audioData[i] * 0.5 * (1.0 - Math.cos(2.0 * Math.PI * (i - start) / length));
		}
	}

	/**
	 * Linearly interpolate 2 sample values.
	 * 
	 * @param magnitudes the sample values
	 * @param index the fractional position to interpolate at
	 * @return the interpolated value between the samples surrounding index
	 */
	public static double magnitudeInterpolation(double[] magnitudes, double index) {
		// Requires index < magnitudes.length - 1, because indexFloor + 1 is read. Example: index
		// 23.22 gives 0.78*m[23] + 0.22*m[24].
		int indexFloor = (int) Math.floor(index);
		double diff = index - indexFloor;
		return (magnitudes[indexFloor] * (1.0 - diff)) + (magnitudes[indexFloor + 1] * diff);
	}
}
