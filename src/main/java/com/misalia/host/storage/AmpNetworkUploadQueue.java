/*
 * Marker type that lets the S3 network queue be looked up by its own class.
 */
package com.misalia.host.storage;

import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;

public interface AmpNetworkUploadQueue extends SCRATCHNetworkQueue {
}
