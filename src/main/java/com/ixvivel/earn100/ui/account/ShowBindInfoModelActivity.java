/*
 * Shows the user's current binding for the kind chosen by the intent extra type: 1, the default,
 * for the Alipay account and 2 for the phone number. initParams picks the icon, texts and rule for
 * that type from app.userInfo, and loadData copies them into the layout. The change button opens
 * the matching bind screen and closes this one.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.libs.device.DensityUtil;

public class ShowBindInfoModelActivity extends BaseActivity {
	private int iconRes;
	private String title;
	private String account;
	private String tip;
	private String buttonText;
	private String rule;
	private int type;

	@Override
	protected final void initParams() {
		type = getIntent().getIntExtra("type", 1);
		// A type other than 1 or 2 matches no case and leaves these fields unset.
		switch (type) {
		case 1:
			iconRes = R.drawable.ic_alipay_big_icon;
			title = "绑定支付宝";
			account = "支付宝：" + app.userInfo.payAccount;
			tip = "现在你可以提现到绑定的支付宝了";
			buttonText = "更换账号";
			rule = "一个月内只能更换一次支付宝";
			break;
		case 2:
			iconRes = R.drawable.ic_phone_big_icon;
			title = "更换手机号";
			account = "手机号：" + app.userInfo.phone;
			tip = "正在使用此手机号登录100赚";
			buttonText = "更换手机号";
			rule = "一个月内只能更换一次手机号";
			break;
		}
	}

	@Override
	protected final void onNavClick(int position) {
		super.onNavClick(position);
		if (position == R.id.act_show_bind_model_btn_change) {
			switch (type) {
			case 1:
				ActivityNavigator.toBindAlipay(this);
				break;
			case 2:
				ActivityNavigator.toBindMobilePhone(this);
				break;
			}
			// This runs after either navigation, and also for an unmatched type, so a click on the
			// change button always closes this screen.
			finish();
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText(title);
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		((ImageView) findViewById(R.id.act_show_bind_model_iv_icon)).setImageResource(iconRes);
		// Only the phone icon gets a left padding of 5 dp, converted to pixels for this device.
		if (type ==2) {
			ImageView iv = (ImageView) findViewById(R.id.act_show_bind_model_iv_icon);
			iv.setPadding((int) DensityUtil.dip2px(this, 5.0F), 0, 0, 0);
		}
		((TextView) findViewById(R.id.act_show_bind_model_tv_account)).setText(account);
		((TextView) findViewById(R.id.act_show_bind_model_tv_tip)).setText(tip);
		((Button) findViewById(R.id.act_show_bind_model_btn_change)).setText(buttonText);
		((TextView) findViewById(R.id.act_show_bind_model_tv_rule)).setText(rule);
		setClickListenerById(R.id.act_show_bind_model_btn_change);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_show_bind_model);
		loadData();
	}
}
