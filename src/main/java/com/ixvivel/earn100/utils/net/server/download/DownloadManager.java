/*
 * Queues each added URL as a DownloadInfo, runs its download on a three-thread pool with OkHttp
 * and reports every change by posting a snapshot to DownloadUIHandler. The task list is guarded by
 * the manager's lock, while a running download works with its DownloadInfo only through volatile
 * fields. Files are named from the URL, so a URL added again after its file was saved completes
 * without a request.
 */
package com.ixvivel.earn100.utils.net.server.download;

import android.net.Uri;

import com.ixvivel.earn100.utils.net.server.listener.DownloadTaskListener;
import com.ixvivel.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files by URL into one folder, three at a time, and keeps the tasks in the order they
 * were added. Listeners hear of each change on the thread that made the manager (the main thread).
 */
public final class DownloadManager {

	private final String targetFolder;
	/**
	 * Guarded by this; every read or write goes through a synchronized method.
	 */
	private final List<DownloadInfo> tasks = new ArrayList<DownloadInfo>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final DownloadUIHandler handler = new DownloadUIHandler();
	private final OkHttpClient client = HttpClient.getInstance().getOkHttpClient();

	public DownloadManager(String targetFolder) {
		this.targetFolder = targetFolder;
	}

	/**
	 * A copy of the task list, safe to walk from any thread.
	 */
	public synchronized List<DownloadInfo> getAllTask() {
		return new ArrayList<DownloadInfo>(tasks);
	}

	/**
	 * A linear search by exact URL; addTask keeps the URLs unique.
	 */
	public synchronized DownloadInfo getDownloadInfo(String url) {
		for (DownloadInfo info : tasks) {
			if (info.getUrl().equals(url)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * A URL already listed is left as it is. A file already downloaded is done at once.
	 */
	public synchronized void addTask(String url, DownloadTaskListener listener) {
		if (getDownloadInfo(url) != null) {
			return;
		}
		String name = Uri.parse(url).getLastPathSegment();
		// The name is the hex of the URL's hashCode plus the last path segment, e.g. .../a/v.mp4
		// with hash 0x1f2e gives 1f2e_v.mp4; a negative hash prints as eight hex digits, and a URL
		// with no path segment gets only the hex.
		name = Integer.toHexString(url.hashCode()) + (name == null ? "" : "_" + name);
		final DownloadInfo info = new DownloadInfo(url, new File(targetFolder, name).getPath(), listener);
		tasks.add(info);
		// An existing target counts as finished, which holds because download only renames a
		// complete .tmp into place.
		if (new File(info.getTargetPath()).exists()) {
			info.progress = 1;
			info.state = 4;
			post(info, null, null);
		} else {
			info.state = 1;
			post(info, null, null);
			// The pool runs at most three downloads, and later tasks wait in its queue in state 1.
			executor.execute(new Runnable() {
				@Override
				public void run() {
					download(info);
				}
			});
		}
	}

	/**
	 * Stops the task if it runs, drops it from the list and deletes its file.
	 */
	public synchronized void removeTask(String url) {
		DownloadInfo info = getDownloadInfo(url);
		if (info != null) {
			// The flag is set first, so a running download stops writing and a queued one returns
			// at once.
			info.removed = true;
			tasks.remove(info);
			// Only the target is deleted here; the worker deletes its own .tmp when it sees the
			// flag.
			new File(info.getTargetPath()).delete();
		}
	}

	/**
	 * Every listener notification goes through here as message what 0 carrying a snapshot, so the
	 * handler never reads fields that a worker is still changing.
	 */
	private void post(DownloadInfo info, String errorMessage, Exception exception) {
		DownloadUIHandler.DownloadMessage message = new DownloadUIHandler.DownloadMessage();
		message.info = info.snapshot();
		message.errorMessage = errorMessage;
		message.exception = exception;
		handler.obtainMessage(0, message).sendToTarget();
	}

	/**
	 * Writes to a .tmp file beside the target and renames it when complete, so a target file that
	 * exists is always whole. Progress is reported at each whole percent.
	 */
	void download(DownloadInfo info) {
		if (info.removed) {
			return;
		}
		info.state = 2;
		post(info, null, null);
		File tmp = new File(info.getTargetPath() + ".tmp");
		Response response = null;
		try {
			// The parent is the target folder, which is created on the first download.
			tmp.getParentFile().mkdirs();
			response = client.newCall(new Request.Builder().url(info.getUrl()).build()).execute();
			if (!response.isSuccessful()) {
				// A non-2xx reply becomes an IOException, so it ends in state 5 just as a network
				// failure does.
				throw new IOException("HTTP " + response.code());
			}
			// contentLength is -1 when the server sends no length, and then no progress is posted
			// until the finish.
			long total = response.body().contentLength();
			InputStream in = response.body().byteStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = 0;
				int read;
				while (!info.removed && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					// Example: a total of 200000 and a first read of 8192 give 4, so one post;
					// reads within the same whole percent post nothing, which keeps the posts to
					// about 100.
					if (total > 0 && (int) (done * 100 / total) != percent) {
						percent = (int) (done * 100 / total);
						info.progress = (float) done / total;
						post(info, null, null);
					}
				}
			} finally {
				// The stream is closed here, before the rename below.
				out.close();
			}
			// A removal during the loop leaves a partial .tmp, which is deleted here without any
			// callback.
			if (info.removed) {
				tmp.delete();
				return;
			}
			if (!tmp.renameTo(new File(info.getTargetPath()))) {
				throw new IOException("cannot rename " + tmp);
			}
			info.progress = 1;
			info.state = 4;
			post(info, null, null);
		} catch (Exception e) {
			// Any failure, a failed rename included, drops the partial .tmp so no partial file
			// stays behind.
			tmp.delete();
			// A task removed in the meantime reports nothing.
			if (!info.removed) {
				info.state = 5;
				post(info, e.getMessage(), e);
			}
		} finally {
			if (response != null) {
				// Closing the response frees its connection whether the body was read fully,
				// partly or not at all.
				response.close();
			}
		}
	}
}
