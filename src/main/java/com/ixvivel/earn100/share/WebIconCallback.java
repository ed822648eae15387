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
    private final String     imageUrl;

    WebIconCallback(ShareDialogHelper helper, Activity activity, String redirectURL, String shareTag, String shareDescription, String shareContentUrl) {
        this.helper = helper;
        this.activity = activity;
        this.url = redirectURL;
        this.shareTag = shareTag;
        this.shareDescription = shareDescription;
        this.imageUrl = shareContentUrl;
    }

    @Override
    public void finish(String s) {
        ShareDialogHelper.shareToWeiboWeb(activity, url, shareTag, shareDescription, s, shareTag, shareDescription, imageUrl);
    }

    @Override
    public void error() {
        ToastUtil.showToastShort(activity, "分享失败，图片下载出错");
    }
}
