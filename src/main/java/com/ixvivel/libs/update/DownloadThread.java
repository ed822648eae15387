/*
 * Downloads a URL into a file in 2048-byte chunks and can resume it. Each pass of run() reloads
 * the saved byte offset, requests the rest with a Range header and writes from that offset. When
 * the stream ends it reports completion. Other threads steer it only through the volatile state:
 * pause() saves progress and sets 2, giveup() sets 3, and wakeup() sets 1 and notifies the shared
 * lock. While paused the loop waits on that lock and then reconnects from the saved offset.
 * Failures are retried up to five times before the files are deleted and onError is reported.
 */
package com.ixvivel.libs.update;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

@Instrumented
final public class DownloadThread extends Thread {

	/**
	 * Byte offset within targetFile, and also the value passed to onDownload.
	 */
	private int downloadedBytes;
	private DownloadCallback downloadCallback;
	/**
	 * Monitor shared with whoever calls wakeup(); DownloadManager passes itself.
	 */
	private Object lock;

	/**
	 * Null until run() has loaded or created it, so saveProgress() fails before that.
	 */
	private DownloadProgress progress;
	private File progressFile;
	// 下载状态 0:ready 1:running 2:pause 3:stop 6:error
	private volatile int state;
	private File targetFile;
	private int totalSize;
	private String url;
	private int retryCount;

	public DownloadThread(String url, DownloadCallback callback, int totalSize, File targetFile, File progressFile, Object lock) {
		this.downloadedBytes = 0;
		this.state = 0;
		this.url = url;
		this.downloadCallback = callback;
		this.totalSize = totalSize;
		this.targetFile = targetFile;
		this.progressFile = progressFile;
		this.lock = lock;
		this.retryCount = 0;// 计数失败次数，当大于5时停止下载线程
	}

	/**
	 * Throws before the first pass of run(), and DownloadManager.pause() catches that. Progress is
	 * kept only in memory while bytes arrive, so the file holds only what was saved here.
	 */
	private void saveProgress() throws IOException {
		if ((this.progressFile == null) || (this.progress == null)) {
			throw new RuntimeException();
		}
		FileOutputStream fos = new FileOutputStream(this.progressFile);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(this.progress);
		oos.close();
		fos.close();
	}

	public final void giveup() {
		this.state = 3;
		this.downloadCallback.onStop();
	}

	/**
	 * Progress is written before the flag changes, so the saved offset can lag behind the chunk
	 * being written. On resume those bytes are fetched again and written over the same place.
	 */
	public final void pause() throws Exception {
		saveProgress();
		this.state = 2;
		this.downloadCallback.onPuase();
	}

	/**
	 * Each pass makes one connection. A pass that ends paused waits on the lock and then repeats,
	 * which re-reads the progress file.
	 */
	@Override
	public final void run() {
		while (true) {
			HttpURLConnection conn = null;
			InputStream is = null;
			RandomAccessFile access = null;
			try {
				// A saved offset is used only when the partial file is still there. Otherwise the
				// download restarts at 0.
				if ((this.targetFile.exists()) && (this.progressFile.exists())) {
					FileInputStream fis = new FileInputStream(this.progressFile);
					ObjectInputStream ois = new ObjectInputStream(fis);
					this.progress = ((DownloadProgress) ois.readObject());
					fis.close();
					ois.close();
				} else {
					this.progress = new DownloadProgress();
				}
				this.downloadedBytes = this.progress.getProgress();

				URL downloadUrl = new URL(this.url);
				conn = (HttpURLConnection) HttpInstrumentation.openConnection(downloadUrl);
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(30000);
				// Without a known length (-1 for a chunked reply) the range is left open.
				conn.setRequestProperty("Range", "bytes=" + this.downloadedBytes + "-" + (this.totalSize > 0 ? String.valueOf(this.totalSize - 1) : ""));
				// Mode "rwd" writes file content to storage on every write. Seeking to the saved
				// offset places new bytes after the ones already kept.
				access = new RandomAccessFile(this.targetFile, "rwd");
				access.seek(this.downloadedBytes);
				is = conn.getInputStream();
				// A server that ignores the range sends the whole file (200, not 206), which is then
				// written from the start.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					this.downloadedBytes = 0;
					access.seek(0);
				}
				// The state is checked after each read. A chunk read just after a pause or stop is
				// dropped unwritten, and downloadedBytes does not count it.
				byte[] buffer = new byte[2048];
				int len = 0;
				while (((len = is.read(buffer)) != -1) && (this.state != 2) && (this.state != 3) && (this.state != 6)) {
					access.write(buffer, 0, len);
					this.downloadedBytes += len;
					this.downloadCallback.onDownload(this.downloadedBytes, this.totalSize);
					this.progress.setProgress(this.downloadedBytes);
				}
				// A stop sends no callback here, because giveup() already called onStop.
				if (this.state == 3) {
					if (this.progressFile.exists())
						this.progressFile.delete();
					if (this.targetFile.exists())
						this.targetFile.delete();
					return;
				} else if (this.state == 6) {
					if (this.progressFile.exists())
						this.progressFile.delete();
					if (this.targetFile.exists())
						this.targetFile.delete();
					this.downloadCallback.onError();
					return;
				} else if (this.state != 2) {
					this.downloadCallback.downloadFinish();
					if (this.progressFile.exists())
						this.progressFile.delete();
					return;
				}
			} catch (MalformedURLException e) {
				// These failures delete the files after the sixth one and otherwise loop again at
				// once, without the half-second wait. FileNotFoundException, which
				// HttpURLConnection throws for a 404, must be caught before IOException to land
				// here.
				e.printStackTrace();
				retryCount++;
				if (retryCount > 5) {
					if (this.progressFile.exists())
						this.progressFile.delete();
					if (this.targetFile.exists())
						this.targetFile.delete();
					this.downloadCallback.onError();
					return;
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
				retryCount++;
				if (retryCount > 5) {
					if (this.progressFile.exists())
						this.progressFile.delete();
					if (this.targetFile.exists())
						this.targetFile.delete();
					this.downloadCallback.onError();
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				retryCount++;
				if (retryCount > 5) {
					if (this.progressFile.exists())
						this.progressFile.delete();
					if (this.targetFile.exists())
						this.targetFile.delete();
					this.downloadCallback.onError();
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A stream broken after giveup() lands here with state 3, so both files are
				// removed and an error is reported.
				if (this.state == 3) {
					if (this.progressFile.exists())
						this.progressFile.delete();
					if (this.targetFile.exists())
						this.targetFile.delete();
					this.downloadCallback.onError();
					return;
				} else {
					try {
						saveProgress();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// A network or server error counts as a failure too, so the thread stops after
					// the sixth. While paused (no network) it is not counted, and each retry waits
					// half a second, so the progress task can pause the download first.
					if (this.state != 2 && ++retryCount > 5) {
						this.downloadCallback.onError();
						return;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e) {
				// Anything else, such as a corrupt progress file failing to deserialize, counts
				// toward the same limit of five.
				retryCount++;
				if (retryCount > 5) {
					if (this.progressFile.exists())
						this.progressFile.delete();
					if (this.targetFile.exists())
						this.targetFile.delete();
					this.downloadCallback.onError();
					return;
				}
			} finally {
				// Resources are closed on every path, including the returns above, before the next
				// pass or the wait.
				try {
					if (is != null)
						is.close();
					if (access != null)
						access.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 暂停时等待 wakeup()，之后从保存的进度重新连接
			if (this.state == 2) {
				synchronized (this.lock) {
					try {
						this.lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Synchronized so that two calls cannot both reach super.start(). Calling it on a paused
	 * thread resumes it, and calling it while running does nothing.
	 */
	@Override
	public final synchronized void start() {
		if (this.state == 2) {
			wakeup();
			return;
		}
		if (this.state == 1) {
			return;
		}
		super.start();
		this.state = 1;
	}

	/**
	 * The state is set before notify so that the resumed loop does not see 2 and wait again.
	 */
	public final void wakeup() {
		this.state = 1;
		synchronized (this.lock) {
			this.lock.notify();
			return;
		}
	}
}
