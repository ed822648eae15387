/*
 * Single-method listener told when a download completes.
 */
package com.ixvivel.libs.update;

public interface DownloadFinishedListener {
	void onDownFinished();
}
