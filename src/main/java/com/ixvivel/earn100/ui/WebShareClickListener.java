/*
 * OK-button handler of the share prompt in APPWebActivity. It parses the JSON in wxShareQuery,
 * builds the share text from title, intro and link, and starts downloading the listed images
 * behind a cancellable loading dialog. WebShareDownloadCallback handles progress and the final
 * share.
 */
package com.ixvivel.earn100.ui;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.view.DownloadDialog;
import com.ixvivel.libs.share.ShareImageUtil;

import java.util.List;

import org.json.JSONObject;

final class WebShareClickListener implements View.OnClickListener
{
	final APPWebActivity webActivity;

	WebShareClickListener(APPWebActivity activity)
	{
		super();
		webActivity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		try
		{
			if (view.getId() == R.id.dialog_prompt_btn_ok)
			{
				JSONObject obj = new JSONObject(webActivity.wxShareQuery);
				// Title A, intro B and link L give "A B L"; getString throws on a missing key, and
				// the catch below absorbs it.
				String description = obj.getString("title") + " " + obj.getString("intro") + " " + obj.getString("link");
				String imageurls = obj.getString("imageurls");
				List list = JSONArray.parseArray(imageurls, String.class);
				// Reset so the new download's callbacks are honoured; an earlier cancel left the
				// flag true.
				webActivity.loadingFlag = false;
				DownloadDialog loadingDialog = new DownloadDialog(webActivity);
				loadingDialog.show();
				loadingDialog.setLoadText("开始下载图片");
				loadingDialog.setCancelListener(new WebShareCancelListener(this, loadingDialog));
				ShareImageUtil.getInstance().downloadImage(webActivity, list, new WebShareDownloadCallback(this, loadingDialog, description, list));
			}
		}
		catch (Exception ex)
		{
			// Parse or start failures are only logged; if one happens before show(), no dialog
			// appears.
			ex.printStackTrace();
		}
	}
}
