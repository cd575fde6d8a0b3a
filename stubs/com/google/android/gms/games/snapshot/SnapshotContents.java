/* Stand-in for Google Play games' SnapshotContents (the real library is not served by any registry here):
 * the bytes of an open saved game. */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {

	private byte[] mData;

	SnapshotContents(byte[] data) {
		mData = data.clone();
	}

	public synchronized byte[] readFully() throws IOException {
		return mData.clone();
	}

	public synchronized boolean writeBytes(byte[] content) {
		mData = content.clone();
		return true;
	}
}
