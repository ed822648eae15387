/*
 * Reads a VersionInfo from the "version" extra and shows an update prompt through DialogHelper,
 * with this activity as the click listener. Confirming starts UpdateService with the download URL,
 * save directory, file name and size, provided external storage is available. Cancelling closes
 * the dialog and the activity. Without version info the activity toasts and finishes at once.
 */
package com.ixvivel.earn100.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.VersionInfo;
import com.ixvivel.earn100.service.UpdateService;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.FileUtils;
import com.ixvivel.libs.device.ToastUtil;

public class UpdateDialogActivity extends Activity implements View.OnClickListener
{
	private VersionInfo	updateInfo;

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.dialog_prompt_btn_ok:
			// If storage is unavailable only a toast appears and the activity stays open, so the
			// user can retry or cancel.
			if (FileUtils.isSDCardAvailable())
			{
				Bundle data = new Bundle();
				data.putString("requestUrl", updateInfo.getDownload_url());
				// Target directory is a jky folder under the external storage root, and the path
				// ends with a slash.
				data.putString("savePath", Environment.getExternalStorageDirectory().toString() + "/jky/");
				data.putString("saveName", updateInfo.getApk_name());
				data.putInt("apkSize", updateInfo.getSize());
				Intent updateIntent = new Intent(getApplicationContext(), UpdateService.class);
				updateIntent.putExtras(data);
				startService(updateIntent);
				// finish() leads to onDestroy, which cancels the dialog.
				finish();
			}
			else
			{
				ToastUtil.showToastShort(UpdateDialogActivity.this, "升级失败，内存卡不可用");
			}
			break;
		case R.id.dialog_prompt_btn_cancel:
			DialogHelper.cancelDialog();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		updateInfo = (VersionInfo) getIntent().getSerializableExtra("version");
		// finish() only schedules closing, so the else branch is what keeps the prompt from
		// showing; there, every \r is stripped from the message, turning CRLF breaks into plain
		// newlines.
		if (updateInfo == null)
		{
			ToastUtil.showToastShort(this, "升级信息获取失败，请稍后重试");
			finish();
		}
		else
			DialogHelper.showDialog(this, "升级提示", updateInfo.getMsg().replaceAll("\r", ""), "立即更新", "稍后再说", UpdateDialogActivity.this, false, true);
	}

	@Override
	protected void onDestroy()
	{
		// Dismisses any prompt still showing, however the activity is left.
		DialogHelper.cancelDialog();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
