/*
 * Lets the user edit the stored nickname and submit it to the account update URL. initParams keeps
 * the current nickname, or an empty string when unset, and loadData puts it in the edit box. A tap
 * on the OK button trims the input, rejects empty or unchanged text and posts a signed request
 * with request code 0. When the response for code 0 arrives, showDataView copies the submitted
 * nickname into the shared user info, saves it encoded in prefs, broadcasts the change and closes
 * the screen.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.http.params.RequestParams;

public class ChangeNicknameActivity extends BaseActivity {

	private EditText nicknameEdit;
	private String originalNickname;
	private String newNickname;

	@Override
	protected final void initParams() {
		if (TextUtils.isEmpty(app.userInfo.nickname)) {
			// Empty rather than null, so the equals check in onNavClick and setText in loadData
			// always get a string.
			originalNickname = "";
		} else {
			originalNickname = app.userInfo.nickname;
		}
	}

	@Override
	protected final void onNavClick(int v) {
		super.onNavClick(v);
		switch (v) {
		case R.id.act_change_nickname_btn_ok:// 确定
			// The flag is set just before posting, so a second tap while a request is in flight
			// only shows a toast.
			if (loadingFlags[0]) {
				showShortToast("正在修改昵称，请稍后");
				return;
			}

			newNickname = nicknameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(newNickname)) {
				showIconToast("请输入昵称");
				return;
			}

			// The input is compared after trimming: with "Tom" stored, typing " Tom " gives "Tom"
			// and is refused as unchanged.
			if (newNickname.equals(originalNickname)) {
				showIconToast("未修改昵称");
				return;
			}
			
			showLoadingDialog();
			loadingFlags[0] = true;
			
			RequestParams requestParams = new RequestParams();
			requestParams.put("uid", app.userInfo.uid);
			requestParams.put("nickname", newNickname);
			requestParams = HttpClient.customSignRequestParamsYBZ(requestParams);
			HttpClient.postCustomFixedParams(app.urlConfig.getAccountUpdateUserInfoUrl(), requestParams, 0, this);
			break;
		}
	}

	@Override
	protected final void showDataView(String result, int action) {
		super.showDataView(result, action);
		
		if (action == 0) {
			// newNickname holds the value captured when the request was sent, so the saved name
			// matches what the server received.
			app.userInfo.nickname = newNickname;
			String userinfo = JSON.toJSONString(app.userInfo);
			Logger.error("修改资料成功："+userinfo);
			prefs.setStringData("UserInfo",SecretCodec.setSecret(userinfo));
			showShortToast("昵称修改成功");
			sendBroadcast(new Intent("action_change_user_info_for_100earn"));
			finish();
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("昵称");
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		nicknameEdit = (EditText) findViewById(R.id.act_change_nickname_edt_nickname);
		nicknameEdit.setText(originalNickname);
		
		setClickListenerById(R.id.act_change_nickname_btn_ok);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_change_nickname_layout);
		loadData();
	}

}
