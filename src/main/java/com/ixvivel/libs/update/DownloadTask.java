/*
 * Tracks one download by id for callers. It owns a DownloadManager, and that manager's events come
 * back through a TaskCallbackAdapter, which writes schedule and state into these package-level
 * fields and calls the listeners registered here.
 */
package com.ixvivel.libs.update;

final public class DownloadTask {

	private DownloadManager manager;
	private int taskId;
	double schedule;
	/**
	 * Values set in the shown code are 0 new, 1 running, 2 paused, 3 stopped, 4 finished and 6
	 * error.
	 */
	int state;
	DownloadErrorListener errorListener;
	DownloadFinishedListener finishedListener;

	public DownloadTask(int id, String url, String fileDir, String temDir, String fileName) {
		this.schedule = 0;
		this.state = 0;
		this.taskId = id;
		this.manager = new DownloadManager(new TaskCallbackAdapter(this), url, temDir, fileDir, fileName);
	}

	/**
	 * Tasks are equal when their ids match, whatever their URLs or files.
	 */
	@Override
	public boolean equals(Object obj) {
		DownloadTask task = (DownloadTask) obj;
		if (this.taskId == task.taskId)
			return true;
		return false;
	}

	public double getSchedule() {
		return this.schedule;
	}

	public int getState() {
		return this.state;
	}

	/**
	 * The pause is forwarded only while running. In any other state only the flag changes, and the
	 * manager is not touched.
	 */
	public void pauseTask() {
		if (this.state == 1) {
			this.manager.pause();
			return;
		}
		this.state = 2;
	}

	public void registerDownErrorListener(DownloadErrorListener listener) {
		this.errorListener = listener;
	}

	public void registerDownFinishedListener(DownloadFinishedListener listener) {
		this.finishedListener = listener;
	}

	public void removeTask() {
		this.manager.stop();
	}

	public void setState(int state) {
		this.state = state;
	}

	public void startTask() {
		this.state = 1;
		this.manager.start();
	}

	public void toBeContinue() {
		this.state = 1;
		this.manager.toBeContinue();
	}
}
