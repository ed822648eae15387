package com.tencent.open.a;

/**
 * Stand-in for the Tencent QQ SDK's log sink base class, which the app's e_2 extends: one record
 * (priority flag, thread, time, tag, message, error) goes to a().
 */
public abstract class i {

	protected abstract void a(int priority, Thread thread, long timestamp, String tag, String message,
			Throwable throwable);
}
