/*
 * Shows three sex options (0 secret, 1 male, 2 female, as in the select doc) with a check mark on
 * the current one, and saves a new choice at once. Tapping male or female calls select, which
 * moves the mark, records selectedSex and posts a signed update with request code 0. Only a
 * successful response writes selectedSex into the shared user info and prefs. onAfter then
 * compares the two values and, if they differ, puts the mark back on the stored value. Leaving the
 * screen always broadcasts the user-info change action.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.http.params.RequestParams;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeSexActivity extends BaseActivity {

	private int selectedSex;
	/**
	 * Indexed by sex code: slot 0 is secret, 1 male, 2 female, filled in loadData.
	 */
	private TextView[] sexViews = new TextView[3];

	@Override
	protected final void initParams() {
		selectedSex = app.userInfo.sex;
	}

	@Override
	protected final void onNavClick(int v) {
		super.onNavClick(v);
		switch (v) {
		case R.id.act_change_sex_tv_man:// 男
			select(1);
			break;

		case R.id.act_change_sex_tv_woman:// 女
			select(2);
			break;
		}
	}

	@Override
	protected final void showDataView(String result, int action) {
		super.showDataView(result, action);
		if (action == 0) {
			app.userInfo.sex = selectedSex;
			String userinfo = JSON.toJSONString(app.userInfo);
			Logger.error("修改资料成功："+userinfo);
			prefs.setStringData("UserInfo", SecretCodec.setSecret(userinfo));
			finish();
		}
	}

	@Override
	public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		super.onAfter(url, call, response, e, requestCode);
		// Runs after every response. After a success both values already match; after a failure
		// selectedSex is rolled back, e.g. stored 1, chose 2, request failed, so the mark returns
		// to 1.
		if (selectedSex != app.userInfo.sex) {
			selectedSex = app.userInfo.sex;
			showSex(selectedSex);
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("性别");
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		// All three views get the click listener, but onNavClick reacts only to the male and
		// female ids.
		sexViews[0] = (TextView) findViewById(R.id.act_change_sex_tv_confidentiality);
		sexViews[1] = (TextView) findViewById(R.id.act_change_sex_tv_man);
		sexViews[2] = (TextView) findViewById(R.id.act_change_sex_tv_woman);
		
		for (int i = 0; i < sexViews.length; i++) {
			sexViews[i].setOnClickListener(this);
		}
		showSex(app.userInfo.sex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_change_sex_layout);
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent on every destroy, whether or not a change was saved.
		sendBroadcast(new Intent("action_change_user_info_for_100earn"));
	}
	
	/**
	 * 选择性别<br/>
	 * 
	 * @param selectedSex
	 *            选择的性别 0保密1男 2 女
	 */
	public void select(int selectedSex) {
		// Tapping the option that is already selected sends no request.
		if (selectedSex == this.selectedSex) {
			return;
		}

		// The marks and selectedSex change before the response. app.userInfo.sex changes only on
		// success; onAfter puts the marks back on it after a failure.
		if (loadingFlags[0]) {
			showShortToast("正在修改性别，请稍后");
			return;
		}

		for (int i = 0; i < sexViews.length; i++) {
			if (selectedSex == i) {
				sexViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_change_sex_select, 0);
			} else {
				sexViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		this.selectedSex = selectedSex;
		sendRequest4ChangeSex(selectedSex);
	}

	public void sendRequest4ChangeSex(int selectedSex) {
		loadingFlags[0] = true;
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", app.userInfo.uid);
		// The code is sent as a string, e.g. 2 becomes "2".
		requestParams.put("sex", selectedSex + "");
		HttpClient.postCustomFixedParams(app.urlConfig.getAccountUpdateUserInfoUrl(),
				HttpClient.customSignRequestParamsYBZ(requestParams), 0, this);
	}

	public void showSex(int sex) {
		for (int i = 0; i < sexViews.length; i++) {
			if (sex == i) {
				sexViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_change_sex_select, 0);
			} else {
				sexViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

}
