/*
 * A lazily created single instance of the share helper that replaces the base routing. WeChat chat
 * and Moments go through WXShareUnitActivity with a ShareInfo, type 7 opens a help web page, and
 * type 9 asks for confirmation before downloading several images. Its downloadInProgress flag is
 * written by the download confirm and cancel listeners.
 */
package com.ixvivel.earn100.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.IntentShareTools;
import com.ixvivel.libs.share.ShareConfig;
import com.ixvivel.libs.share.ShareImageUtil;

import java.util.List;

public class ShareManager extends ShareDialogHelper {

    private ShareManager() {
    }

    private static ShareManager instance = null;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops a second thread from creating another one.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set to false by DownloadConfirmListener when a download starts, and to true by
     * CancelDownloadListener on cancel.
     */
    boolean downloadInProgress;

    @Override
    protected final void dispatchShare(int type, Activity activity, String shareUrl, String shareTitle, String shareDescription, String shareImageUrl, List<String> imageUrls) {
        Intent it;
        switch (type) {
            case 1:
                it = new Intent(activity, WXShareUnitActivity.class);
                // A first argument of 0 selects chat; case 2 passes 1 for Moments.
                ShareInfo share = new ShareInfo(0, shareTitle, shareDescription, shareUrl, shareImageUrl);
                it.putExtra("share", share);
                activity.startActivity(it);
                break;
            case 2:
                it = new Intent(activity, WXShareUnitActivity.class);
                ShareInfo share2 = new ShareInfo(1, shareTitle, shareDescription, shareUrl, shareImageUrl);
                it.putExtra("share", share2);
                activity.startActivity(it);
                break;
            case 3:
                QQShare(activity, 0, shareUrl, shareTitle, shareDescription, shareImageUrl);
                break;
            case 4:
                QQShare(activity, 1, shareUrl, shareTitle, shareDescription, shareImageUrl);
                break;
            case 5:
                // Unlike the base class, this passes the share title as the Weibo page title in
                // place of the app name.
                sinaShareWeb(activity, ShareConfig.getInstance(activity).getSinaRedirectURL(), shareTitle, shareDescription, shareImageUrl, shareTitle, shareDescription, shareUrl);
                break;
            case 6:
                ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(shareUrl.trim());
                ToastUtil.showToastShort(activity, toastMessage);
                break;
            case 7:
                // Requires the application object to be an EarnApplication; the help URL comes
                // from its urlConfig.
                ActivityNavigator.toAppWebview(activity, ((EarnApplication) activity.getApplication()).urlConfig.getWebShareToWxHelp(), "分享到微信攻略");
                break;
            case 8:
                IntentShareTools.getInstance().BrowserShare(activity, shareUrl);
                break;

            case 9:
                // Stops with a toast only when there is neither an image list nor a single image
                // URL.
                if (imageUrls == null && TextUtils.isEmpty(shareImageUrl)) {
                    ToastUtil.showToastShort(activity, "暂无分享图片");
                    return;
                }

                // An empty list gets the single image, so one URL still goes through the confirm
                // flow.
                if (imageUrls.size() == 0)
                    imageUrls.add(shareImageUrl);

                // Nothing downloads until the user taps OK in this dialog; the description is
                // passed as the share title for the later caption.
                DialogHelper.showDialog(activity, "", "下载商品图片到手机，去微信发朋友圈赚高额佣金", "", "", new DownloadConfirmListener(this, activity, imageUrls, shareDescription, shareUrl), false, true);
                break;
            case 10:
                if (imageUrls.size() == 0)
                    imageUrls.add(shareImageUrl);

                // WeChatShareCallback receives the downloaded paths.
                ShareImageUtil.getInstance().downloadImage(activity, imageUrls, new WeChatShareCallback(this, activity, shareTitle, shareUrl, imageUrls));
                break;
            case 11:
                IntentShareTools.getInstance().wxFirendsShare(activity, shareTitle + "\n" + " \uD83D\uDC47点击查看详情\uD83D\uDC47" + " \n" + shareUrl);
                break;

        }
    }

}
