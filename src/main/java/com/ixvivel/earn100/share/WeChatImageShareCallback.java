/*
 * Receives events from ShareImageUtil's image download and, once all images are stored locally,
 * hands them with the combined text to IntentShareTools.wxShare. Every callback acts only while
 * owner.manager.downloadInProgress is false; once that flag is true, late callbacks neither touch
 * the loading dialog nor share. The dialog shows progress and is dismissed on finish or error.
 * When the WeChat app is not installed, a dialog prompt replaces the share.
 */
package com.ixvivel.earn100.share;

import android.app.Activity;

import com.ixvivel.earn100.view.DownloadDialog;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareImageUtil;
import com.ixvivel.libs.share.IntentShareTools;
import com.ixvivel.libs.share.wechat.WeChatHelper;

import java.util.ArrayList;
import java.util.List;

final class WeChatImageShareCallback implements ShareImageUtil.ImageListCallback
{
	private final Activity activity;
	private final DownloadDialog loadingDialog;
	private final String title, description;
	/**
	 * The list given to the downloader; its size is the total in the progress text, and a
	 * successful share empties it.
	 */
	private final List imageUrls;

	WeChatImageShareCallback(DownloadConfirmListener owner, Activity activity, DownloadDialog loadingDialog, String title, String description, List imageUrls)
	{
		super();
		this.owner = owner;
		this.activity = activity;
		this.loadingDialog = loadingDialog;
		this.title = title;
		this.description = description;
		this.imageUrls = imageUrls;
	}

	@Override
	public final void finish(ArrayList<String> localPaths)
	{
		if (!owner.manager.downloadInProgress)
		{
			loadingDialog.setLoadText("\u56FE\u7247\u4E0B\u8F7D\u5B8C\u6210");
			loadingDialog.dismiss();
			if (!(new WeChatHelper(activity)).isInstall())
				DialogHelper.showDialog(activity, "\u5546\u54C1\u56FE\u7247\u5DF2\u4FDD\u5B58\u5230\u76F8\u518C\uFF0C\u8BF7\u542F\u52A8\u5FAE\u4FE1\u9009\u62E9\u56FE\u7247\u53D1\u9001\u7ED9\u597D\u53CB");
			else
			{
				// Title and description are joined by a newline, so "A" and "B" give "A\nB";
				// String.valueOf turns a null title into "null".
				IntentShareTools.getInstance().wxShare(activity, localPaths, (new StringBuilder(String.valueOf(title))).append("\n").append(description).toString());
				// Empties the caller's list only after a share was started; when WeChat is missing
				// the list keeps its entries.
				imageUrls.clear();
			}
		}
	}

	@Override
	public final void onDownload(int count)
	{
		// The two %s slots receive count and the list size, so 2 images done out of 5 gives the
		// numbers 2 and 5.
		if (!owner.manager.downloadInProgress)
			loadingDialog.setLoadText(String.format("\u5DF2\u4E0B\u8F7D%s/%s", count, imageUrls.size()));
	}

	@Override
	public final void onError()
	{
		if (!owner.manager.downloadInProgress)
		{
			ToastUtil.showToastLong(activity, "\u4E0B\u8F7D\u56FE\u7247\u5931\u8D25");
			loadingDialog.setLoadText("\u56FE\u7247\u4E0B\u8F7D\u5931\u8D25");
			loadingDialog.dismiss();
		}
	}

	final DownloadConfirmListener owner;
}
