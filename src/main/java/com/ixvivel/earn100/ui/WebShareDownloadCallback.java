/*
 * Receives image-download events for a web-page share and acts only while the activity's
 * loadingFlag is false, so cancelling from the dialog silences it. Progress updates the dialog
 * text. Finish dismisses the dialog and either shares the local files with the text through
 * IntentShareTools or, when WeChat is missing, shows a prompt. Errors toast and dismiss.
 */
package com.ixvivel.earn100.ui;

import com.ixvivel.earn100.view.DownloadDialog;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareImageUtil;
import com.ixvivel.libs.share.IntentShareTools;
import com.ixvivel.libs.share.wechat.WeChatHelper;

import java.util.ArrayList;
import java.util.List;

final class WebShareDownloadCallback implements ShareImageUtil.ImageListCallback
{
	final WebShareClickListener owner;
	private final DownloadDialog loadingDialog;
	/**
	 * Holds the full share text built by the click listener, not only a title.
	 */
	private final String title;
	private final List imageUrls;

	WebShareDownloadCallback(WebShareClickListener owner, DownloadDialog loadingDialog, String title, List imageUrls)
	{
		super();
		this.owner = owner;
		this.loadingDialog = loadingDialog;
		this.title = title;
		this.imageUrls = imageUrls;
	}

	@Override
	public final void finish(ArrayList<String> localPaths)
	{
		if (!owner.webActivity.loadingFlag)
		{
			loadingDialog.setLoadText("图片下载完成");
			loadingDialog.dismiss();
			if (!(new WeChatHelper(owner.webActivity)).isInstall())
				DialogHelper.showDialog(owner.webActivity, "商品图片已保存到相册，请启动微信选择图片发送给好友");
			else
				IntentShareTools.getInstance().wxShare(owner.webActivity, localPaths, title);
		}
	}

	@Override
	public final void onDownload(int count)
	{
		// With 3 of 5 images done, the two %s slots receive 3 and 5.
		if (!owner.webActivity.loadingFlag)
			loadingDialog.setLoadText(String.format("已下载%s/%s", count, imageUrls.size()));
	}

	@Override
	public final void onError()
	{
		if (!owner.webActivity.loadingFlag)
		{
			ToastUtil.showToastLong(owner.webActivity, "下载图片失败");
			loadingDialog.setLoadText("图片下载失败");
			loadingDialog.dismiss();
		}
	}
}
