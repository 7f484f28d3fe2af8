/*
 * Byte and text stream helpers. copy pumps bytes through a 1 KB buffer, and readFully uses it to
 * gather a stream into memory. parseJson builds on readFully to parse the bytes as UTF-8 JSON, and
 * readText reads decoded lines into a Try.
 */
package app.music.loader;

import app.async.Try;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonReaderFactory;
import com.dralanor.scratch.json.JsonDocument;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StreamUtils {
    private static String TAG = "IOUtils";
    private static int BUFFER_SIZE = 1024;

    /**
     * Flushes but closes neither stream; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    public static ByteArrayOutputStream readFully(InputStream is) throws IOException {
        if (is != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            StreamUtils.copy(is, baos);
            return baos;
        }
        // A null stream yields null rather than an empty buffer.
        return null;
    }

    /**
     * Returns null for ScratchConfiguration null stream or for ScratchConfiguration read error, which is logged.
     */
    public static JsonObject parseJson(InputStream is) {
        if (is != null) {
            ByteArrayOutputStream inBaos;
            try {
                // Read failures are logged and turned into null rather than thrown.
                inBaos = StreamUtils.readFully(is);
            } catch (IOException e) {
                com.dralanor.scratch.logging.Logger.error(TAG, "Couldn't read from input stream to json node", e);
                return null;
            }

            JsonReaderFactory readerFactory = ScratchConfiguration.getJsonReaderFactory();
            JsonDocument jsonDocument;
            try {
                // The whole stream is buffered in memory before parsing; UTF-8 is ScratchConfiguration required
                // charset, so the catch is not expected to run.
                jsonDocument = readerFactory.parse(inBaos.toString("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            return jsonDocument.getObject();
        }
        return null;
    }

    public static Try<String> readText(InputStream is, Charset charset) {
        // Closing the reader at the end also closes the given stream, even on failure.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset))) {
            StringBuilder builder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, and readLine drops the
                // carriage return, so "a\r\nb" becomes "a\nb\n".
                builder.append(line).append("\n");
            }

            return Try.success(builder.toString());
        } catch (IOException ex) {
            // I/O failures, including those from closing, come back as a failed Try instead of
            // being thrown.
            return Try.failure(ex);
        }
    }
}
