package app.storage2;

import com.dralanor.scratch.dispatch.k_2;

/**
 * Adds nothing to k_2; StorageFactory looks it up from the injector by this type.
 */
public interface StorageHandler extends k_2 { }
