/*
 * Stream helpers for quiet closing, buffered copying between byte and character streams, and
 * reading a whole stream into bytes or a string. Each copy reads to end of stream through a reused
 * 4096-element buffer. Both streams stay open for the caller to close.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IOUtils {
  /**
   * Null is ignored and an IOException from close is discarded; runtime exceptions still
   * propagate.
   */
  public static void closeQuietly(Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ioe) {
      }
    }
  }

  public static void closeInputStream(InputStream inputStream) {
    closeQuietly(inputStream);
  }

  public static void closeOutputStream(OutputStream outputStream) {
    closeQuietly(outputStream);
  }

  public static int copy(InputStream input, OutputStream output) throws IOException {
    long temp_count = copyLarge(input, output);
    // Counts beyond int range become -1 even though every byte was copied. Example: 3,000,000,000
    // bytes exceeds 2,147,483,647 and returns -1.
    if (temp_count > Integer.MAX_VALUE)
      temp_count = -1;
    return (int) temp_count;
  }

  public static int copy(Reader input, Writer output) throws IOException {
    long temp_count = copyLarge(input, output);
    if (temp_count > Integer.MAX_VALUE)
      temp_count = -1;
    return (int) temp_count;
  }

  public static void copy(InputStream input, Writer output, Charset encoding) throws IOException {
    // Bytes are decoded to characters with the given charset before copying, so the count in the
    // inner copy is of characters.
    Reader in = new InputStreamReader(input, Charsets.toCharset(encoding));
    copy(in, output);
  }

  public static long copyLarge(InputStream input, OutputStream output) throws IOException {
    return copyLarge(input, output, new byte[4096]);
  }

  /**
   * buffer must be non-empty: InputStream.read on a zero-length array returns 0, so the loop would
   * never see -1.
   */
  public static long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
    long count = 0;
    int n = 0;
    // read may return fewer elements than the buffer holds, so only the first n are written.
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  public static long copyLarge(Reader input, Writer output) throws IOException {
    return copyLarge(input, output, new char[4096]);
  }

  public static long copyLarge(Reader input, Writer output, char[] buffer) throws IOException {
    long count = 0;
    int n = 0;
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  /**
   * Get the contents of an <code>InputStream</code> as a byte[].
   * <p>
   * This method buffers the input internally, so there is no need to use a
   * <code>BufferedInputStream</code>.
   *
   * @param input
   *          the <code>InputStream</code> to read from
   * @return the requested byte array
   * @throws NullPointerException
   *           if the input is null
   * @throws IOException
   *           if an I/O error occurs
   */
  public static byte[] toByteArray(InputStream input) throws IOException {
    // The whole stream is held in memory, and the int result of copy is ignored, so its -1
    // overflow marker has no effect here.
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    copy(input, output);
    return output.toByteArray();
  }

  public static String readToString(InputStream source, String encoding) throws IOException {
    return readToString(source, Charsets.toCharset(encoding));
  }

  public static String readToString(InputStream source, Charset encoding) throws IOException {
    // Reads source to its end with the chosen charset; source stays open.
    StringWriter out = new StringWriter();
    copy(source, out, encoding);
    return out.toString();
  }

  static {
    char fileSeparator = File.separatorChar;
    StringWriter buf = new StringWriter(4);
    PrintWriter out = new PrintWriter(buf);
    out.println();
    buf.toString();
    out.close();
  }
}
