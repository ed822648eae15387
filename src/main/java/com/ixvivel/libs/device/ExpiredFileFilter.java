/*
 * Accepts a file only when more milliseconds than the given expiry have passed since its last
 * modification; FileUtils.delExpiredFiles uses it to choose files to delete.
 */
package com.ixvivel.libs.device;

import java.io.File;
import java.io.FileFilter;

/**
 * 超时文件过滤器
 */
final class ExpiredFileFilter implements FileFilter {
	private final long expiryMillis;

	ExpiredFileFilter(long expiryDuration) {
		expiryMillis = expiryDuration;
	}

	@Override
	public final boolean accept(File file) {
		return System.currentTimeMillis() - file.lastModified() > expiryMillis;
	}

}
