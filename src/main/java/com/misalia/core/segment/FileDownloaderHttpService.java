package com.misalia.core.segment;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.InputStream;

public interface FileDownloaderHttpService {
    SCRATCHOperation<InputStream> getStream(String url);
}
