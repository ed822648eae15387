package com.ixvivel.libs.share;

/**
 * The result of a share, as ShareCallbackManager hands it on.
 */
public interface ShareCallback {
	void shareErr();

	void shareSucceed();
}
