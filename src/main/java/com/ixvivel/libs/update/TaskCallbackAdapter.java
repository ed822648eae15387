/*
 * Turns DownloadCallback events into changes of one DownloadTask's state and schedule, and calls
 * that task's listeners on finish and error.
 */
package com.ixvivel.libs.update;

final class TaskCallbackAdapter implements DownloadCallback {
	final DownloadTask task;
	
	TaskCallbackAdapter(DownloadTask task) {
		this.task = task;
	}
	
	@Override
	public final void downloadFinish() {
		task.state = 4;
		if (task.finishedListener != null) {
			task.finishedListener.onDownFinished();
		}
	}
	
	@Override
	public final void onDownload(int now, int total) {
		// The percentage done; for example, now 512 of total 2048 gives 25.0.
		task.schedule = ((double) now / (double) total) * 100;
	}
	
	@Override
	public final void onError() {
		task.state = 6;
		if (task.errorListener != null) {
			task.errorListener.onDownError();
		}
	}
	
	@Override
	public final void onPuase() {
		task.state = 2;
	}
	
	@Override
	public final void onStop() {
		task.state = 3;
	}
}
