/*
 * Serializable holder for the count of bytes already written, stored in the progress file so that
 * a download can resume from there.
 */
package com.ixvivel.libs.update;

import java.io.Serializable;

final public class DownloadProgress implements Serializable {
	private static final long serialVersionUID = 1L;
	private int progress;

	public final int getProgress() {
		return this.progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}
}
