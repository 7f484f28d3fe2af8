/*
 * Fulfils the storage contract with fixed answers and no storage behind it: clearing and writing
 * report false, the base path and content read as null, and length is 0.
 */
package com.dralanor.scratch.core.storage.impl;

import com.dralanor.scratch.core.storage.SCRATCHStorage;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;

import java.io.Serializable;

public class SCRATCHCloudStorage<T> implements SCRATCHStorage<T>, Serializable {
	private SCRATCHFileDescriptor descriptor;

	@Override
	public boolean clear() {
		return false;
	}

	@Override
	public String getBasePath() {
		return null;
	}

	@Override
	public T readContent() {
		return null;
	}

	@Override
	public boolean writeContent(T content) {
		return false;
	}

	@Override
	public long length() {
		return 0;
	}
}
