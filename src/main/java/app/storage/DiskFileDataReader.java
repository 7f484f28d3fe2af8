/*
 * Reads a stored Resource line by line as UTF-8 text through a BufferedReader, and logs I/O
 * failures instead of throwing them. open must be called before readLine, which returns null until
 * then. Once readLine returns null, at end of input or after a read error, the reader is closed,
 * so another open starts again from the first line.
 */
package app.storage;

import app.async.Try;
import app.experiments.tracking.Resource;
import com.dralanor.scratch.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DiskFileDataReader implements DataReader {
  private final Resource file;
  private BufferedReader reader;

  public DiskFileDataReader(Resource file) {
    this.file = file;
  }

  private void close() {
    if (reader != null) {
      try {
        reader.close();
      } catch (IOException e) {
        Logger.error("DiskStorageFileDataReader", String.format("Got an exception when trying to close `%s`.", file.getName()), e);
      } finally {
        // Cleared even when close fails, so later readLine calls return null instead of using a
        // broken reader.
        reader = null;
      }
    }
  }

  @Override
  public boolean open() {
    // Dropping any earlier reader first means a second open restarts reading and does not keep the
    // old stream open.
    close();

    Try<InputStream> inputStream = file.open();
    try {
      reader = new BufferedReader(new InputStreamReader(inputStream.get(), "UTF-8"));
      return true;
    } catch (IOException | Try.WrappedException e) {
      Logger.error("DiskStorageFileDataReader", String.format("Unable to open the file `%s`.", file.getName()), e);
      return false;
    }
  }

  @Override
  public String readLine() {
    if (reader == null) {
      return null;
    }

    String result = null;

    try {
      result = reader.readLine();
    } catch (IOException e) {
      Logger.error("DiskStorageFileDataReader", String.format("Got an exception when trying to read line `%s`.", file.getName()), e);
    }

    if (result == null) {
      close();
    }

    return result;
  }
}
