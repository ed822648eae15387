/*
 * Shows the user's profile (avatar, nickname, sex, phone, WeChat and Alipay binding) from the
 * shared user info and sends each row to its edit screen. A tap on the avatar opens a photo
 * dialog. The camera or album result comes back through onActivityResult, and the final picture is
 * uploaded with request code 0. showDataView then stores the returned avatar URL, saves the user
 * info to prefs and broadcasts the change. A receiver for the user-info-change and logout actions
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.ixvivel.earn100.ui.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.photos.CategoryFragment;
import com.ixvivel.libs.photos.PhotoUtils;
import com.ixvivel.http.params.RequestParams;

import java.io.File;

public class PersonalDataActivity extends BaseActivity {

	SimpleDraweeView headImage;
	TextView nicknameText;
	TextView sexText;
	private TextView phoneText;
	TextView wechatStatus;
	TextView alipayStatus;

	private String blank = "";
	/**
	 * Created on the first avatar tap and reused afterwards; the dialog button cases in onNavClick
	 * dismiss this same instance.
	 */
	private Dialog picDialog;

	@Override
	protected final void initParams() {

	}

	@Override
	protected final void onNavClick(int v) {
		super.onNavClick(v);
		switch (v) {
		case R.id.title_iv_right:// 签到页面
			ActivityNavigator.toSignIn(this);
			break;
		case R.id.act_personal_data_rl_head_item:// 更换头像
			if (picDialog == null) {
				picDialog = PhotoUtils.makeDialogForGetPic(this, this);
			}
			picDialog.show();
			break;
		case R.id.act_personal_data_rl_nickname_item:// 昵称
			ActivityNavigator.toChangeNickname(this);
			break;
		case R.id.act_personal_data_rl_sex_item:// 性别
			ActivityNavigator.toChangeSex(this);
			break;
		case R.id.act_personal_data_tv_change_password:// 修改登录密码
			ActivityNavigator.toChangePassword(this);
			break;
		case R.id.act_personal_data_rl_phone_item:// 绑定手机
			ActivityNavigator.toShowBindInfoModel(this, 2);
			break;
		case R.id.act_personal_data_rl_wechat_item:// 绑定微信
			ActivityNavigator.toBindWechatDetail(this);
			break;
		case R.id.act_personal_data_rl_alipay_item:// 绑定支付宝
			// 0 means no Alipay account is bound, so the bind screen opens; otherwise the existing
			// binding is shown with mode 1 (the phone row uses 2).
			if (app.userInfo.alipayBound == 0) {
				ActivityNavigator.toBindAlipay(this);
			} else {
				ActivityNavigator.toShowBindInfoModel(this, 1);
			}
			break;
		// 选取照片对话框相关
		case R.id.dialog_for_getpic_btn_camera:// 照相
			CategoryFragment.getInstance().startCameraForCut(this);
			picDialog.dismiss();
			break;
		case R.id.dialog_for_getpic_btn_photos:// 选择相册
			CategoryFragment.getInstance().selectPictrueForCut(this);
			picDialog.dismiss();
			break;
		case R.id.dialog_for_getpic_btn_cancle:// 取消
			picDialog.dismiss();
			break;
		}
	}

	@Override
	protected final void showDataView(String result, int action) {
		super.showDataView(result, action);
		if (action == 0) {
			showShortToast("更改头像成功");
			// The response JSON must carry headimgurl; its value replaces the avatar URL before
			// the whole user info is serialized and saved.
			app.userInfo.avatarUrl = (JSONObject.parseObject(result)).getString("headimgurl");
			String userinfo = JSON.toJSONString(app.userInfo);
			Logger.error("修改头像成功："+userinfo);
			prefs.setStringData("UserInfo", SecretCodec.setSecret(userinfo));
			sendBroadcast(new Intent("action_change_user_info_for_100earn"));
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("个人资料");
		titleRightIcon.setImageResource(R.drawable.ic_sign_in);
	}

	@Override
	protected final void loadData() {
		headImage = (SimpleDraweeView) findViewById(R.id.act_personal_data_sdv_head);
		nicknameText = (TextView) findViewById(R.id.act_personal_data_tv_nickname);
		sexText = (TextView) findViewById(R.id.act_personal_data_tv_sex);
		phoneText = ((TextView) findViewById(R.id.act_personal_data_tv_phone));
		wechatStatus = (TextView) findViewById(R.id.act_personal_data_tv_wechat);
		alipayStatus = (TextView) findViewById(R.id.act_personal_data_tv_alipay);

		// 设置点击事件
		setClickListenerById(R.id.act_personal_data_tv_change_password);
		setClickListenerById(R.id.act_personal_data_rl_phone_item);
		setClickListenerById(R.id.act_personal_data_rl_nickname_item);
		setClickListenerById(R.id.act_personal_data_rl_sex_item);
		setClickListenerById(R.id.act_personal_data_rl_alipay_item);
		setClickListenerById(R.id.act_personal_data_rl_wechat_item);
		setClickListenerById(R.id.act_personal_data_rl_head_item);

		imageLoader.displayCircle(headImage, app.userInfo.avatarUrl, 0, 0f, R.drawable.ic_default_face_ybz);

		// Each binding status reads 0 as not bound and any other value as bound.
		nicknameText.setText(TextUtils.isEmpty(app.userInfo.nickname) ? "未设置昵称" : app.userInfo.nickname);
		wechatStatus.setText(app.userInfo.wechatBindState == 0 ? "未绑定" : "已绑定");
		alipayStatus.setText(app.userInfo.alipayBound == 0 ? "未绑定" : "已绑定");
		phoneText.setText(app.userInfo.phone);

		// A sex value outside 0 to 2 leaves the text as it was in the layout.
		switch (app.userInfo.sex) {
		// 性别 0保密1男 2 女
		case 0:
			sexText.setText("未设置");
			break;
		case 1:
			sexText.setText("男");
			break;
		case 2:
			sexText.setText("女");
			break;
		}
	}

	/**
	 * 注册广播
	 */
	public void initBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_change_user_info_for_100earn");
		intentFilter.addAction("action_login_out_for_100earn");
		// Registered once per onCreate; onDestroy unregisters this same receiver object.
		registerReceiver(userInfoReceiver, intentFilter);
	}

	/**
	 * Instance initializers run before onCreate, so the receiver already exists when initBroadcast
	 * registers it.
	 */
	private final BroadcastReceiver userInfoReceiver = new PersonalDataReceiver(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picker results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 703:
				// 703 and 704 pass the returned intent to CategoryFragment; 705 then reads the
				// finished picture file from it.
				CategoryFragment.getInstance().CutPicFormPictrue(this, data);
				break;
			case 704:
				CategoryFragment.getInstance().CutPicFormCamera(this, data);
				break;
			case 705:
				File cutPic = CategoryFragment.getInstance().getCutPic();
				if (cutPic != null) {
					// While an upload is running, a new result is dropped without a message.
					if (loadingFlags[0]) {
						break;
					}
					loadingFlags[0] = true;
					showLoadingDialog();
					RequestParams requestParams = new RequestParams();
					requestParams.put("uid", app.userInfo.uid);
					RequestParams signedParams = HttpClient.customSignRequestParamsYBZ(requestParams);
					// The file is added after signing, so the signature covers only uid.
					signedParams.put("img", cutPic);
					HttpClient.postCustomFixedParams(app.urlConfig.getAccountUploadFaceUrl(), signedParams, 0, this);
				} else {
					showShortToast("图片裁剪失败");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_personal_data_layout);
		loadData();
		initBroadcast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (userInfoReceiver != null) {
			unregisterReceiver(userInfoReceiver);
		}
	}
}
