/*
 * Runs the UpdateService downloader's startTask() on its own thread instead of the caller's.
 */
package com.ixvivel.earn100.service;

final class UpdateTaskThread extends Thread {
	final UpdateService service;

	UpdateTaskThread(UpdateService servicea) {
		this.service = servicea;
	}

	@Override
	public final void run() {
		service.downloader.startTask();
	}
}
