/*
 * Shows the bound Alipay account from the shared user info and offers a button to change it. The
 * button opens the bind screen and finishes this one, so going back from binding does not return
 * to the old account display.
 */
package com.ixvivel.earn100.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;

public class ShowAlipayActivity extends BaseActivity {

	@Override
	protected final void initParams() {

	}
	
	@Override
	protected final void onNavClick(int v) {
		super.onNavClick(v);
		if(v==R.id.act_show_alipay_btn_change){//修改支付宝页面
			ActivityNavigator.toBindAlipay(this);
			// Because this screen is finished, the next time it opens it is built again and reads
			// the updated payAccount.
			finish();
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("支付宝");
		titleRightIcon.setVisibility(View.INVISIBLE);
	}


	@Override
	protected final void loadData() {
		((TextView) findViewById(R.id.act_show_alipay_tv_alipay_number)).setText(app.userInfo.payAccount);
		setClickListenerById(R.id.act_show_alipay_btn_change);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_show_alipay_layout);
		loadData();
	}
}
