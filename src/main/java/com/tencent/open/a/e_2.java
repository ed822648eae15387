package com.tencent.open.a;

import android.util.Log;

/**
 * Sends a log record to Android Log at the level that matches its priority.
 */
public final class e_2 extends i {
	public static final e_2 a = new e_2();

	// Levels are bit flags: 1 verbose, 2 debug, 4 info, 8 warn, 16 error; 32 is logged as an error too
	@Override
	protected final void a(int priority, Thread thread, long timestamp, String tag, String message,
			Throwable throwable) {
		// The thread and timestamp arguments are ignored; only priority picks the Log call.
		switch (priority) {
			case 1 :
				Log.v(tag, message, throwable);
				break;
			case 2 :
				Log.d(tag, message, throwable);
				break;
			case 4 :
				Log.i(tag, message, throwable);
				break;
			case 8 :
				Log.w(tag, message, throwable);
				break;
			case 16 :
				Log.e(tag, message, throwable);
				break;
			case 32 :
				Log.e(tag, message, throwable);
				break;
			// Any other value, including a sum of flags such as 3, is dropped without logging.
			default :
				break;
		}
	}
}
