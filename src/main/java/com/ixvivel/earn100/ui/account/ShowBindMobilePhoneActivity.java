/*
 * Shows the user's phone number from app.userInfo and offers one button that opens the bind mobile
 * phone screen. onCreate sets the layout before calling loadData, because loadData looks its views
 * up by id.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;

public class ShowBindMobilePhoneActivity extends BaseActivity {
	private TextView phoneText;

	@Override
	protected final void initParams() {}

	@Override
	protected final void onNavClick(int position) {
		super.onNavClick(position);
		if (position == R.id.act_show_bind_mobile_phone_btn_ok) {
			ActivityNavigator.toBindMobilePhone(this);
			// Finishing here means leaving the bind screen does not return to this one.
			finish();
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("手机号");
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		phoneText = (TextView) findViewById(R.id.act_show_bind_mobile_phone_tv_phonenum);
		// Read from app.userInfo once at load and not refreshed while this screen is open.
		phoneText.setText("手机号："+app.userInfo.phone);
		setClickListenerById(R.id.act_show_bind_mobile_phone_btn_ok);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_show_bind_mobile_phone);
		loadData();
	}
}
