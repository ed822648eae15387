/*
 * Single-method listener told when a download fails.
 */
package com.ixvivel.libs.update;

public interface DownloadErrorListener {
	void onDownError();
}
