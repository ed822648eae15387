/*
 * Five events from a running download; onDownload gives progress as now out of total.
 */
package com.ixvivel.libs.update;

/**
 * What a running download reports to its task.
 */
public interface DownloadCallback {
	void downloadFinish();

	void onDownload(int now, int total);

	void onError();

	void onPuase();

	void onStop();
}
