/*
 * Starts a QQ share as soon as it is created and stays open only while QQ handles it. A failed
 * launch and a returned answer both end in a ShareCallbackManager call, followed by finish.
 */
package com.ixvivel.libs.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareCallbackManager;
import com.ixvivel.libs.share.ShareConfig;
import com.tencent.tauth.Tencent;

/**
 * QQ分享: hands a link to QQ (extra shareFlag 0) or Qzone (1), with the extras url, title,
 * description and imageUrl, and reports QQ's answer to ShareCallbackManager.
 */
public class QQShareActivity extends Activity {

	private static final int REQUEST_SHARE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		Tencent tencent = Tencent.createInstance(ShareConfig.getInstance(this).getTencentAppId(), getApplicationContext());
		// share returning false means QQ could not be reached, so the error is reported at once
		// and no result is awaited.
		if (!tencent.share(this, it.getIntExtra("shareFlag", 0), it.getStringExtra("url"), it.getStringExtra("title"),
				it.getStringExtra("description"), it.getStringExtra("imageUrl"), REQUEST_SHARE)) {
			ToastUtil.showToastShort(this, "您还未安装QQ客户端");
			ShareCallbackManager.getInstance().CallBackErr();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			if (resultCode == RESULT_OK) {
				ShareCallbackManager.getInstance().CallBackSucceed();
				// Success is always passed to the manager. The broadcast goes out only when no
				// listener is registered to receive that callback.
				if (!ShareCallbackManager.getInstance().hasShareCallBackListener()) {
					sendBroadcast(new Intent("action_share_success_for_100earn"));
				}
			} else {
				// Any result other than RESULT_OK, including a cancel, counts as an error.
				ShareCallbackManager.getInstance().CallBackErr();
			}
			finish();
		}
	}
}
