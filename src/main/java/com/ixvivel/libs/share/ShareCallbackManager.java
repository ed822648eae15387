package com.ixvivel.libs.share;

/**
 * Process-wide holder for a single share listener. Setting a new listener replaces the old one.
 */
public class ShareCallbackManager {
	private ShareCallback listener;
	private static ShareCallbackManager instance = null;

	private ShareCallbackManager() {
	}

	public static ShareCallbackManager getInstance() {
		if (instance == null) {
			synchronized (ShareCallbackManager.class) {
				if (instance == null) {
					instance = new ShareCallbackManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Both callbacks do nothing while no listener is set.
	 */
	public void CallBackErr() {
		if (listener != null) {
			listener.shareErr();
		}
	}

	public void CallBackSucceed() {
		if (listener != null) {
			listener.shareSucceed();
		}
	}

	/**
	 * False for a share started with no listener (the video page's share grid): its success is
	 * then announced to the app by broadcast.
	 */
	public boolean hasShareCallBackListener() {
		return listener != null;
	}

	public void setShareCallBackListener(ShareCallback listener) {
		this.listener = listener;
	}
}
