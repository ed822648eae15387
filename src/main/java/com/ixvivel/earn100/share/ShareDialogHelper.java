/*
 * Builds and shows a bottom-sheet share picker and routes the chosen platform to WeChat, QQ,
 * Weibo, the clipboard, a browser or an image download. setShareType fills the static shareItems
 * list, and showShareDialog stores the share data and builds the dialog over that list.
 * onItemClick records the chosen tag and calls dispatchShare with the stored data, and subclasses
 * override dispatchShare to change how each type is routed. The toast text, share data and image
 * list sit in fields between the show call and the click, so they must be set before the user
 * picks an item.
 */
package com.ixvivel.earn100.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.IntentShareTools;
import com.ixvivel.libs.share.ShareCallback;
import com.ixvivel.libs.share.ShareCallbackManager;
import com.ixvivel.libs.share.ShareConfig;
import com.ixvivel.libs.share.ShareImageUtil;
import com.ixvivel.libs.share.wechat.WechatShareHelper;
import com.ixvivel.libs.share.qq.QQShareActivity;
import com.ixvivel.libs.share.sina.WBShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//模块Share,工具类
public abstract class ShareDialogHelper implements AdapterView.OnItemClickListener {

    protected final String reservedD = "";
    protected final String reservedE = "";

    protected final String reservedF = "";
    protected final String reservedG = "";

    protected final String reservedH = "";
    protected final String reservedI = "";

    protected final String reservedJ = "";
    protected final String reservedK = "";

    protected final String reservedL = "";
    protected final String reservedM = "";

    protected final String reservedN = "";

    /**
     * Static, so every instance and the adapter built in showShareDialog share one list;
     * setShareType clears and refills it in token order.
     */
    protected static List<ShareItem> shareItems = new ArrayList<ShareItem>();
    /**
     * Text toasted after copying the link; it is reset to empty after each item click and on
     * cancel, so toastText must be called again before each show.
     */
    public    String       toastMessage = "";
    protected Activity     activity;

    protected Dialog  dialog;
    protected View    dialogView;
    protected GridView gridView;

    protected ShareAdapter adapter;

    /**
     * Called by ShareDismissListener whenever the dialog is dismissed, whether by cancel, an item
     * click or an outside touch; null means no callback runs.
     */
    DismissCallback dismissCallback;

    //分享数据对象
    protected String shareUrl;
    protected String shareTitle;
    protected String shareDescription;
    protected String shareImageUrl;
    /**
     * Image list for the image share types; dispatchShare may append shareImageUrl to it, and
     * WxDownloadCallback clears this same list after sharing.
     */
    protected List<String> imageUrls = new ArrayList<String>();

    /**
     * 记录用户一次点击分享的某个平台
     **/
    protected String clickShareType;

    public ShareDialogHelper() {
    }

    /**
     * Parses colon-separated type codes into share items, skipping any token outside 1 to 11. For
     * example "1:3:6" yields WeChat, QQ and copy-link items in that order, and "1:1" yields two
     * WeChat items because duplicates are not filtered. shareType must not be null.
     */
    public ShareDialogHelper setShareType(String shareType) {
        shareItems.clear();
        String types[] = shareType.split(":");
        if (types != null) {
            for (String type : types) {
                switch (type) {
                    case "1":
                        // Titles are empty, so the grid shows icons only; the tag string is what
                        // getClickShareType later returns.
                        shareItems.add(new ShareItem(1, "", R.drawable.ic_wechat, "wechat"));//微信
                        break;
                    case "2":
                        shareItems.add(new ShareItem(2, "", R.drawable.ic_wxcircle, "wechat_moments"));//朋友圈
                        break;
                    case "3":
                        shareItems.add(new ShareItem(3, "", R.drawable.ic_qq, "qq"));//QQ
                        break;
                    case "4":
                        shareItems.add(new ShareItem(4, "", R.drawable.ic_qqzone, "qqzone"));//QQ空间
                        break;
                    case "5":
                        shareItems.add(new ShareItem(5, "", R.drawable.ic_sina, "weibo"));//新浪微博
                        break;
                    case "6":
                        shareItems.add(new ShareItem(6, "", R.drawable.ic_copy, "btn_link"));//复制链接
                        break;
                    case "7":
                        shareItems.add(new ShareItem(7, "", R.drawable.ic_wechat, "help_wechat"));//微信攻略
                        break;
                    case "8":
                        shareItems.add(new ShareItem(8, "", R.drawable.ic_browser, "browser_share"));//其他浏览器打开
                        break;
                    case "9":
                        shareItems.add(new ShareItem(9, "", R.drawable.ic_img_share, "img_share"));//多图片
                        break;
                    case "10":
                        shareItems.add(new ShareItem(10, "", R.drawable.ic_wxcircle, "single_img_share"));//单图片分享
                        break;
                    case "11":
                        shareItems.add(new ShareItem(11, "", R.drawable.ic_wechat, "weixin"));//微信好友
                        break;
                }
            }
        }
        return this;
    }

    public ShareDialogHelper setDefaultShareType() {
        // Gives five items, which fill exactly one row of five columns.
        return setShareType("1:2:3:4:5");
    }

    /**
     * Returns this so it can be chained with setShareType before showShareDialog.
     */
    public ShareDialogHelper toastText(String text) {
        this.toastMessage = text;
        return this;
    }

    public void setDismissListener(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Stores the share data in fields for onItemClick, builds a fresh dialog over the shared
     * shareItems list and sizes the grid. It then shows the dialog, or shows a toast instead when
     * the list is empty.
     */
    public void showShareDialog(Activity activity, String shareUrl, String shareTitle, String shareDescription, String shareImageUrl) {

        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        // Clears any listener left from an earlier share; the overloads that take a callback set
        // theirs after this method returns, so their call order matters.
        ShareCallbackManager.getInstance().setShareCallBackListener(null);
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        this.activity = activity;

        // Resetting the field makes the block below run on every call, so each show gets a new
        // dialog, view, adapter and listeners.
        dialog = null;
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.DialogStyleFullBGChange);
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_selector_layout, null);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            // Dismissal by any route, including an outside touch, reaches dismissCallback through
            // this listener.
            dialog.setOnDismissListener(new ShareDismissListener(this));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.anim_downup_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            gridView = (GridView) dialogView.findViewById(R.id.dialog_share_selector_gv_selector);
            adapter = new ShareAdapter(activity, shareItems);
            gridView.setAdapter(adapter);
            // Item clicks come back to onItemClick on this object.
            gridView.setOnItemClickListener(this);
            dialogView.findViewById(R.id.dialog_share_selector_btn_cancle).setOnClickListener(new CancelClickListener(this));
        }

        // Fewer than five items get one column each so the row fills the width, e.g. three items
        // give three columns. Five or more items use five columns and wrap, so seven items give a
        // row of five and a row of two.
        if (shareItems.size() < 5) {
            gridView.setNumColumns(shareItems.size());

            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(ps);
            gridView.setSelection(shareItems.size());
        } else {
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(ps);
            gridView.setNumColumns(5);
        }
        adapter.notifyDataSetChanged();//刷新数据
        // With no items the dialog is never shown, only a toast.
        if (shareItems.size() == 0) {
            ToastUtil.showToastShort(activity, "暂无分享平台");
        } else {
            dialog.show();
        }
    }

    public void showShareDialog(Activity activity, String shareUrl, String shareTitle, String shareDescription, String shareImageUrl, ShareCallback callback) {
        showShareDialog(activity, shareUrl, shareTitle, shareDescription, shareImageUrl);
        // Set after the show call because showShareDialog clears the listener first.
        ShareCallbackManager.getInstance().setShareCallBackListener(callback);
    }

    public void showShareDialogSell(Activity activity, String shareUrl, String shareTitle, String shareDescription, String shareImageUrl, List<String> imageUrls) {
        // The caller's list is stored by reference, so the appends in dispatchShare and the clear
        // in WxDownloadCallback act on it.
        this.imageUrls = imageUrls;
        showShareDialog(activity, shareUrl, shareTitle, shareDescription, shareImageUrl);
    }

    public void showShareDialogSell(Activity activity, String shareUrl, String shareTitle, String shareDescription, String shareImageUrl, List<String> imageUrls, ShareCallback callback) {
        this.imageUrls = imageUrls;
        showShareDialog(activity, shareUrl, shareTitle, shareDescription, shareImageUrl);
        ShareCallbackManager.getInstance().setShareCallBackListener(callback);
    }

    /**
     * 最终分发分享请求
     */
    protected void dispatchShare(int type, Activity activity, String shareUrl, String shareTitle, String shareDescription, String shareImageUrl, List<String> imageUrls) {
        // Type codes match setShareType: 1 and 2 go to WeChat chat and Moments, 3 and 4 to QQ and
        // QQ zone, 5 to Weibo web, and 6 to the clipboard. Code 8 goes to a browser, 10 to an
        // image download and then WeChat, and 11 to a text share. Codes with no case here, such as
        // 7 and 9, do nothing.
        switch (type) {
            case 1:
                wxShare(activity, 0, shareUrl, shareTitle, shareDescription, shareImageUrl);
                break;
            case 2:
                wxShare(activity, 1, shareUrl, shareTitle, shareDescription, shareImageUrl);
                break;
            case 3:
                QQShare(activity, 0, shareUrl, shareTitle, shareDescription, shareImageUrl);
                break;
            case 4:
                QQShare(activity, 1, shareUrl, shareTitle, shareDescription, shareImageUrl);
                break;
            case 5:
                // Passes the configured app name where the Weibo page title goes, and passes the
                // description twice, as text and as content.
                sinaShareWeb(activity, ShareConfig.getInstance(activity).getSinaRedirectURL(), ShareConfig.getInstance(activity).getAppName(), shareDescription, shareImageUrl, shareTitle, shareDescription, shareUrl);
                break;
            case 6:
                ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The trimmed link is copied, and the toast shows whatever toastText set before
                // the click.
                c.setText(shareUrl.trim());
                ToastUtil.showToastShort(activity, toastMessage);
                break;
            case 8:
                IntentShareTools.getInstance().BrowserShare(activity, shareUrl);
                break;
            case 10:
                // When the list is empty, the single shareImageUrl becomes the only image to
                // download.
                if (imageUrls == null || imageUrls.size() == 0)
                    imageUrls.add(shareImageUrl);

                // WxDownloadCallback receives the local paths and performs the WeChat share.
                ShareImageUtil.getInstance().downloadImage(activity, imageUrls, new WxDownloadCallback(this, activity, shareTitle, shareUrl, imageUrls));
                break;
            case 11:
                // The caption is the title, a fixed prompt line and the link, each on its own
                // line.
                IntentShareTools.getInstance().wxFirendsShare(activity, shareTitle + "\n" + " \uD83D\uDC47点击查看详情\uD83D\uDC47" + " \n" + shareUrl);
                break;
        }
    }

    /**
     * 启动新浪微博网页分享
     */
    protected static void shareToWeiboWeb(Activity activity, String appUrl, String appUrlTitle, String textContent, String imagePath, String mediaTitle, String mediaDescription, String actionUrl) {
        // Both stay null, so the dataUrl and dataHdUrl extras are always empty strings.
        String dataUrl = null;
        String dataHdUrl = null;
        Intent it = new Intent(activity, WBShareActivity.class);
        // Only the text and webpage parts are flagged for WBShareActivity.
        it.putExtra("hasText", true);
        it.putExtra("hasImage", false);
        it.putExtra("hasWebpage", true);
        it.putExtra("hasMusic", false);
        it.putExtra("hasVideo", false);
        it.putExtra("hasVoice", false);
        if (!TextUtils.isEmpty(appUrl)) {
            if (!appUrl.startsWith("http://")) {
                appUrl = "" + appUrl;
            }
        } else {
            appUrl = "";
        }
        it.putExtra("appUrl", appUrl);
        it.putExtra("appUrlTitle", appUrlTitle == null ? "" : appUrlTitle);
        it.putExtra("textShareContent", textContent);
        it.putExtra("imageShare", imagePath);
        it.putExtra("mediaTitle", mediaTitle == null ? "" : mediaTitle);
        it.putExtra("mediaDescription", mediaDescription == null ? "" : mediaDescription);
        if (!TextUtils.isEmpty(actionUrl)) {
            if (!actionUrl.startsWith("http://") && !actionUrl.startsWith("https://")) {
                actionUrl = "http://" + actionUrl;
            }
        } else {
            actionUrl = "";
        }
        it.putExtra("actionUrl", actionUrl == null ? "" : actionUrl);
        it.putExtra("dataUrl", TextUtils.isEmpty(dataUrl) ? "" : dataUrl);
        it.putExtra("dataHdUrl", TextUtils.isEmpty(dataHdUrl) ? "" : dataHdUrl);
        it.putExtra("duration", 1);
        activity.startActivity(it);
    }

    /**
     * Shows a toast and downloads the share image as a local icon; WebIconCallback then starts the
     * Weibo share with that path, or shows a toast on failure.
     */
    public void sinaShareWeb(final Activity activity, final String redirectURL, final String sinaShareTag, final String shareDescription, final String shareImageUrl, final String shareTitle, final String shareContent, final String shareContentUrl) {
        ToastUtil.showToastLong(activity, "正在启动新浪动微博分享");
        ShareImageUtil.getInstance().downloadWebIcon(activity, shareImageUrl, new WebIconCallback(this, activity, redirectURL, sinaShareTag, shareDescription, shareContentUrl));
    }

    /**
     * 返回具体分享渠道
     *
     * @return clickShareType
     */
    public String getClickShareType() {
        // Null until the first item click; after that, the tag of the last chosen item, e.g. "qq"
        // for type 3.
        return clickShareType;
    }

    /**
     * 判断 qq 是否可用
     */
    public boolean isQQClientAvailable(Context context) {
        // Scans every installed package for a name in a fixed set and returns true on the first
        // match; it returns false when none match or the list is null.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq") || pn.equals("com.tencent.qqlite") || pn.equals("") || pn.equals("com.tencent.mobileqqi") || pn.equals("com.tencent.minihd.qq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取具体分享渠道
        clickShareType = shareItems.get(position).tag;
        // Passes the fields stored by the last showShareDialog call.
        dispatchShare(shareItems.get(position).type, activity, shareUrl, shareTitle, shareDescription, shareImageUrl, imageUrls);
        if (dialog != null)
            dialog.dismiss();
        // Clears the copy-link text after dispatch, so it applies to one click only.
        toastMessage = "";
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns true once the stream is flushed. It
     * returns false for a null bitmap or any exception. The bitmap is recycled in every non-null
     * case, so callers must not use it afterwards.
     */
    public boolean saveBitmap(Bitmap mBitmap, File file) {
        FileOutputStream out = null;
        if (mBitmap != null) {
            try {
                out = new FileOutputStream(file);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * 微信分享单条信息
     *
     * @param flag     0为微信 1为微信朋友圈
     * @param thumb       图片地址
     */
    public void wxShare(Activity activity, int flag, String link, String title, String description, String thumb) {
        new WechatShareHelper(activity).wechatShare(flag, link, title, description, thumb);
    }

    public void QQShare(Activity activity, int flag, String link, String title, String description, String thumb) {
        ToastUtil.showToastLong(activity, "正在启动QQ分享");
        Intent it = new Intent(activity, QQShareActivity.class);
        it.putExtra("shareFlag", flag); // 0默认分享到QQ 1默认分享到空间
        it.putExtra("url", link);
        it.putExtra("title", title);
        it.putExtra("description", description);
        it.putExtra("imageUrl", thumb);
        activity.startActivity(it);
    }

    //分享类内部对象
    final class ShareItem {
        public String title;
        public int    iconRes;
        /**
         * The code from setShareType that dispatchShare switches on.
         */
        public int    type;
        /**
         * The platform key returned by getClickShareType.
         */
        public String tag;

        public ShareItem(int type, String title, int iconRes, String tag) {
            this.title = title;
            this.iconRes = iconRes;
            this.type = type;
            this.tag = tag;
        }

        public ShareItem() {
        }
    }

    //适配器，提供显示的样式
    final class ShareAdapter extends CommonAdapter<ShareItem> {
        public ShareAdapter(Context context, List<ShareItem> shareData) {
            // Each grid cell inflates this layout, and convert fills in its title and icon.
            super(context, shareData, R.layout.adapter_share_selector_layout);
        }

        @Override
        public void convert(ViewHolder helper, ShareItem item, int position) {
            helper.setText(R.id.adapter_share_selector_tv_title, item.title);
            ImageView iv = (ImageView) helper.getView(R.id.adapter_share_selector_iv_icon);
            iv.setImageResource(item.iconRes);
        }

    }
}
