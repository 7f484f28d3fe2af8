/*
 * Computes the mean, population variance and standard deviation of a numeric array. statistics
 * finds the mean first, feeds it to variance, takes the square root of that, and packs all three
 * into an immutable Result; statisticsOfLongs widens longs to doubles and reuses that path.
 */
package app.music.loader;

import java.util.Locale;

public class ArrayStatistics {
  public static class Result {

    private final double mean;
    private final double variance;
    private final double stddevDelta;

    /**
     * Mean of the input values.
     */
    public double getMean() {
      return mean;
    }

    /**
     * Standard deviation of the input values.
     */
    public double getStddevDelta() {
      return stddevDelta;
    }

    @Override
    public String toString() {
      return String.format(Locale.US, "ArrayStatistics.Result(mean = %f, variance = %f, stddevDelta = %f)", mean, variance, stddevDelta);
    }

    private Result(double mean, double variance, double stddevDelta) {
      this.mean = mean;
      this.variance = variance;
      this.stddevDelta = stddevDelta;
    }
  }

  /**
   * For {1, 2, 3} the mean is 2, the variance is (1 + 0 + 1) / 3 ≈ 0.667 and the deviation is ≈
   * 0.816; dividing by n rather than n - 1 gives the population figure.
   */
  public static Result statistics(double[] array) {
    final double mean = mean(array);
    final double variance = variance(array, mean);
    final double stddevDelta = standardDeviation(variance);

    return new Result(mean, variance, stddevDelta);
  }

  public static Result statisticsOfLongs(long[] array) {
    double[] array2 = new double[array.length];
    for (int i = 0; i < array.length; i++) {
      array2[i] = (double) array[i];
    }
    return statistics(array2);
  }

  private static double mean(double[] array) {
    double sum = 0.0;

    for (double value : array) {
      sum += value;
    }

    // An empty array yields 0.0 rather than dividing by zero.
    return array.length > 0 ? sum / (double) array.length : 0.0;
  }

  private static double standardDeviation(double var) {
    return var > 0.0 ? Math.sqrt(var) : 0.0;
  }

  private static double variance(double[] array, double mean) {
    double sum = 0.0;

    for (double value : array) {
      sum += Math.pow(value - mean, 2.0);
    }

    return array.length > 0 ? sum / (double) array.length : 0.0;
  }
}
