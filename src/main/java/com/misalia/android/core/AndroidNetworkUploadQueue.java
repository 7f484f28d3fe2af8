/*
 * Gives an ExecutorQueue of the given size and name the AmpNetworkUploadQueue type, adding no
 * behavior of its own.
 */
package com.misalia.android.core;

import com.misalia.host.storage.AmpNetworkUploadQueue;
import com.dralanor.scratch.core.operation.ExecutorQueue;

public class AndroidNetworkUploadQueue extends ExecutorQueue implements AmpNetworkUploadQueue {

    public AndroidNetworkUploadQueue(int size, String name) {
        super(size, name);
    }
    
}
