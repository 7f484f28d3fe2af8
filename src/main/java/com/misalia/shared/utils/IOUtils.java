/*
 * Stream helpers: one reads a whole InputStream and parses it as a JSON object, and the other
 * reads it into a byte array. Both read until the end of the stream without closing it, and both
 * log an IOException instead of throwing it.
 */
package com.misalia.shared.utils;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static SCRATCHJsonNode convertInputStream(InputStream inputStream) {
        // Stays null for a null stream or a failed read, so callers must handle a null node.
        SCRATCHJsonNode jsonNode = null;

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        if (inputStream != null) {
            try {
                for (int index; (index = inputStream.read(buffer)) != -1; ) {
                    result.write(buffer, 0, index);
                }
            } catch (IOException e) {
                SCRATCHLogger.e("KeystoneDiskStorage", e.getMessage());
                return jsonNode;
            }

            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset
            // before the text is parsed.
            jsonNode = SCRATCHConfiguration.createNewJsonParser().parse(result.toString()).getObject();
        }

        return jsonNode;
    }

    public static byte[] streamToBytes(InputStream inputStream)
    {
        byte[] result = new byte[0];

        try {
            // A null stream yields an empty array rather than null.
            if (inputStream != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int nRead;
                byte[] data = new byte[16384];

                while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }

                buffer.flush();
                // Assigned only after the loop finishes, so an IOException partway through leaves
                // the empty array and drops any bytes already read.
                result = buffer.toByteArray();
            }
        }
        catch (IOException exception)
        {
            SCRATCHLogger.e("IOUtils", exception.getMessage());
        }

        return result;
    }
}
