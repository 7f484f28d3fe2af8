package app.storage;

/**
 * An interface to read data from a source line by line.
 */
public interface DataReader {
  /**
   * Must return true before readLine can yield any data.
   */
  boolean open();
  /**
   * Returns null once the source is exhausted or cannot be read.
   */
  String readLine();
}
