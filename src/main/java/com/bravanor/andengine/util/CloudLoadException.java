/*
 * Unchecked exception that carries a failure kind and, optionally, the local and cloud SavedState
 * values, so a catcher can inspect both.
 */
package com.bravanor.andengine.util;

public class CloudLoadException extends RuntimeException {
	private static final long serialVersionUID = -5953478641973558512L;
	public static enum CloudLoadError { OPEN, READ, SIGNIN, LOCAL_CLOUD_CONFLICT };
	private CloudLoadError error;
	private SavedState localSave, cloudSave;
	
	public CloudLoadException(CloudLoadError error, SavedState localSave, SavedState cloudSave) {
		super();
		this.error = error;
		this.localSave = localSave;
		this.cloudSave = cloudSave;
	}
	
	/**
	 * Leaves both saves null, so getLocalSave and getCloudSave return null for errors built this
	 * way.
	 */
	public CloudLoadException(CloudLoadError error) {
		super();
		this.error = error;
	}

	public CloudLoadError getError() {
		return error;
	}

	public SavedState getLocalSave() {
		return localSave;
	}

	public SavedState getCloudSave() {
		return cloudSave;
	}
}
