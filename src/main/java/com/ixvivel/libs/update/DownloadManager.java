/*
 * Runs one resumable download. The constructor fixes the target file and a side file that stores
 * saved progress, and creates both folders. The first successful start() asks the server for the
 * content length and builds a DownloadThread, and later calls are handed on to that thread. Until
 * then, pause and stop only report through the callback. The manager itself is passed as the
 * thread's lock: the thread waits on it while paused, and wakeup() notifies on it.
 */
package com.ixvivel.libs.update;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.HttpInstrumentation;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

@Instrumented
final public class DownloadManager {

	private boolean started;
	private File targetFile;
	private File progressFile;
	private String url;
	private DownloadThread thread;
	private DownloadCallback callback;
	private int totalLength;

	public DownloadManager(DownloadCallback callback, String url, String temDir, String fileDir, String fileName) {
		started = false;
		this.callback = callback;
		this.url = url;
		this.targetFile = new File(fileDir, fileName);
		// The progress file is named after the target plus ".ser", so two managers with the same
		// fileName and temDir share one progress file.
		this.progressFile = new File(temDir, fileName + ".ser");
		if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
			targetFile.getParentFile().mkdirs();
		}
		if (progressFile.getParentFile() != null && !progressFile.getParentFile().exists()) {
			progressFile.getParentFile().mkdirs();
		}
	}

	/**
	 * Reading getContentLength() opens the connection only to learn the size, which is -1 when the
	 * server does not send it. Any failure, including a malformed URL, returns false and leaves
	 * thread unset.
	 */
	private boolean prepareDownload() {
		boolean res = true;
		try {
			HttpURLConnection conn = null;
			URL _url = new URL(url);
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(_url);
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			totalLength = conn.getContentLength();
			thread = new DownloadThread(url, callback, totalLength, targetFile, progressFile, this);
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	public final void pause() {
		if (!started) {
			callback.onPuase();
		} else {
			try {
				thread.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void start() {
		if (!started) {
			// started becomes true only after a successful prepare, so a failed attempt is tried
			// again on the next start() and reported through onError each time.
			started = prepareDownload();
		}
		if (started) {
			thread.start();
		} else if (callback != null) {
			callback.onError();
		}
	}

	public final void stop() {
		if (!started) {
			callback.onStop();
		} else {
			thread.giveup();
		}
	}

	/**
	 * Before the first start this starts the download; after it, this resumes a paused thread.
	 */
	public final void toBeContinue() {
		if (!started) {
			start();
		} else {
			thread.wakeup();
		}
	}
}
