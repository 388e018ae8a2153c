// Stands in for MegaFile of the MegaCrypt library: holds one node's fields.
package org.MegaCryptLib;

public class MegaFile {
	private String uid, handle, attributes, name;
	private boolean directory;
	private long[] key;

	public void setUID(String uid) {
		this.uid = uid;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getHandle() {
		return handle;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public void setKey(long[] key) {
		this.key = key;
	}

	public long[] getKey() {
		return key;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public void setName(String name) {
		this.name = name;
	}
}
