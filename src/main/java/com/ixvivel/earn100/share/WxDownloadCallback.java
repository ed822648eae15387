/*
 * Receives the downloaded images for the single-image share. If WeChat is installed, it shares the
 * local paths with a caption; otherwise it shows a message dialog and leaves the image list as it
 * is.
 */
package com.ixvivel.earn100.share;

import android.app.Activity;

import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.IntentShareTools;
import com.ixvivel.libs.share.ShareImageUtil;
import com.ixvivel.libs.share.wechat.WechatShareHelper;

import java.util.ArrayList;
import java.util.List;

//回调分享事件，传递图片路径
final class WxDownloadCallback implements ShareImageUtil.ImageListCallback {

    private final Activity activity;
    private final String   shareTitle;
    private final String   shareUrl;
    private final List     imageUrls;

    WxDownloadCallback(ShareDialogHelper helper, Activity activity, String shareTitle, String shareUrl, List imageUrls) {
        this.helper = helper;
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.imageUrls = imageUrls;
    }

    final ShareDialogHelper helper;

    @Override
    public void finish(ArrayList<String> localPaths) {
        if (!new WechatShareHelper(activity).isInstall()) {
            DialogHelper.showDialog(activity, "商品图片已保存到相册，请启动微信选择图片发送给好友");
        } else {
            // The caption is the title, a fixed prompt line and the link. The list cleared next is
            // the helper's own imageUrls, so the next share starts empty and re-adds
            // shareImageUrl.
            IntentShareTools.getInstance().wxShare(activity, localPaths, shareTitle + "\n" + " \uD83D\uDC47点击查看详情\uD83D\uDC47" + " \n" + shareUrl);
            imageUrls.clear();
        }
    }

    @Override
    public void onDownload(int count) {

    }

    @Override
    public void onError() {
        ToastUtil.showToastLong(activity, "下载图片失败");
    }
}
