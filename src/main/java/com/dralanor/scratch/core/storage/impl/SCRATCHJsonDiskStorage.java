/*
 * Stores JSON trees as UTF-8 text files through a local storage backend. Reading opens the
 * descriptor's file, drains it into a string and parses it with a parser from the shared
 * configuration. Writing serializes a node with toString, wraps its UTF-8 bytes in an input stream
 * and hands that stream to the backend's writeFile.
 */
package com.dralanor.scratch.core.storage.impl;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.io.SCRATCHByteArrayStreamWrapper;
import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * The SCRATCHJsonDiskStorage class stores data transparently as JSON and will give access to JSON objects.
 * It can be used to store JSON nodes without having to know to underlying operations needed to store data as JSON.
 */
public class SCRATCHJsonDiskStorage extends SCRATCHDiskStorage<SCRATCHJsonRootNode> {

    public SCRATCHJsonDiskStorage(SCRATCHLocalStorage localStorage) {
        super(localStorage);
    }

    @Override
    public SCRATCHJsonRootNode readContent(SCRATCHFileDescriptor descriptor) throws FileNotFoundException,
                                                                                    UnsupportedEncodingException {
        // The backend gives null when no regular file exists at the location, and that null is
        // passed through instead of being parsed.
        InputStream inputStream = localStorage.readFile(descriptor);

        return inputStream != null ?
                SCRATCHConfiguration.createNewJsonParser().parse(readerToString(new InputStreamReader(inputStream,
                        "UTF-8"))) : null;
    }

    @Override
    public boolean writeContent(SCRATCHJsonRootNode content, SCRATCHFileDescriptor descriptor) {
        // Only the node returned by getObject is written, through the node overload below.
        return writeContent(content.getObject(), descriptor);
    }

    public boolean writeContent(SCRATCHJsonNode node, SCRATCHFileDescriptor descriptor) {
        InputStream inputStream =
                new SCRATCHByteArrayStreamWrapper(node.toString(), Charset.forName("UTF-8")).createInputStream();

        return localStorage.writeFile(descriptor, inputStream);
    }

    /**
     * Reads 1024 characters at a time until end of stream and rethrows an IOException unchecked.
     * The finally block closes the reader, which also closes the file stream beneath it.
     */
    private String readerToString(final Reader reader) {
        final int BUFFER_SIZE = 1024;
        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder builder = new StringBuilder();

        try {
            int read;
            while ((read = reader.read(buffer, 0, buffer.length)) != -1) {
                builder.append(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            SCRATCHIOUtils.closeQuietly(reader);
        }

        return builder.toString();
    }
}
