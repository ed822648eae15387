package com.ixvivel.earn100.config;

/**
 * The app's storage folder under the name APPWebActivity uses; it is AppConstants.storageDir.
 */
public final class StorageConfig {
	public static final String storageDir = AppConstants.storageDir;
}
