/*
 * Receives the result of downloading the Weibo share image. On success it starts the Weibo web
 * share with the local path, and on failure it shows a toast.
 */
package com.ixvivel.earn100.share;

import android.app.Activity;

import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareImageUtil;

final class WebIconCallback implements ShareImageUtil.SingleImageCallback {
    final  ShareDialogHelper helper;
    private final Activity   activity;
    private final String     url;
    private final String     shareTag;
    private final String     shareDescription;
    private final String     contentUrl;

    WebIconCallback(ShareDialogHelper helper, Activity activity, String redirectURL, String shareTag, String shareDescription, String shareContentUrl) {
        this.helper = helper;
        this.activity = activity;
        // The redirect URL becomes the appUrl extra.
        this.url = redirectURL;
        this.shareTag = shareTag;
        this.shareDescription = shareDescription;
        this.contentUrl = shareContentUrl;
    }

    @Override
    public void finish(String path) {
        // The tag fills both the page title and the media title, and the description fills both
        // the text and the media description.
        ShareDialogHelper.shareToWeiboWeb(activity, url, shareTag, shareDescription, path, shareTag, shareDescription, contentUrl);
    }

    @Override
    public void error() {
        ToastUtil.showToastShort(activity, "分享失败，图片下载出错");
    }
}
