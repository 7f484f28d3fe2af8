package app.storage2;

import com.dralanor.scratch.dispatch.OperationQueue;

/**
 * Adds nothing to OperationQueue; StorageFactory looks it up from the injector by this type.
 */
public interface StorageHandler extends OperationQueue { }
