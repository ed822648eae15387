/*
 * Lets the service start its download task on another thread, so startTask may block without
 * stalling the caller.
 */
package com.ixvivel.libs.update;

/**
 * Runs the service's download off the main thread.
 */
final class UpdateStartThread extends Thread {
	final UpdateService service;

	UpdateStartThread(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.downloadTask.startTask();
	}
}
