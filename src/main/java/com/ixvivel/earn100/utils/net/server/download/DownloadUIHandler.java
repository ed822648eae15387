/*
 * Delivers download updates on the handler's thread to listeners: each message's obj holds a
 * DownloadMessage, and handleMessage notifies the global listener first, then the listener stored
 * on the DownloadInfo. Both go through notifyByState, which switches on the info's state: 0 to 3
 * give only progress, 4 gives progress then finish, 5 gives progress then error, and any other
 * state notifies nothing.
 */
package com.ixvivel.earn100.utils.net.server.download;

import android.os.Handler;
import android.os.Message;

import com.ixvivel.earn100.utils.net.server.listener.DownloadTaskListener;
import com.ixvivel.libs.device.Logger;

public final class DownloadUIHandler extends Handler {

    private DownloadTaskListener globalListener;

    @Override public void handleMessage(Message msg) {
        // obj must be a DownloadMessage or null; any other type throws ClassCastException here.
        DownloadMessage downMsg = (DownloadMessage) msg.obj;
        if (downMsg != null) {
            DownloadInfo info = downMsg.info;
            String errorMsg = downMsg.errorMessage;
            Exception exception = downMsg.exception;
            //全局监听
            if (globalListener != null) {
                DownloadUIHandler.notifyByState(globalListener, info, errorMsg, exception);
            }
            //发出实例级监听
            DownloadTaskListener listener = info.getListener();
            if (listener != null) {
                notifyByState(listener, info, errorMsg, exception);
            }
        } else {
            Logger.e("DownloadUIHandler DownloadInfo null");
        }
    }

    private static void notifyByState(
            DownloadTaskListener listener,
            DownloadInfo info,
            String errorMsg,
            Exception exception) {
        switch (info.getState()) {
            case 0:
            case 1:
            case 2:
            case 3:
                listener.onProgress(info);
                break;
            case 4: //下载完成
                listener.onProgress(info);
                listener.onFinish(info);
                break;
            case 5: //下载错误
                listener.onProgress(info);
                listener.onError(info, errorMsg, exception);
                break;
        }
    }

    public void setGlobalDownloadListener(DownloadTaskListener listener) {
        globalListener = listener;
    }

    /**
     * Carrier for one update; errorMessage and exception are passed on only when the state is 5.
     */
    public static final class DownloadMessage {

        public DownloadInfo info;
        public String errorMessage;
        public Exception exception;

    }
}
