/*
 * Opens a system notice's link in the app's web view, with an empty page title, when its details
 * label is clicked, and does nothing if the notice has no link.
 */
package com.ixvivel.earn100.message;

import android.text.TextUtils;
import android.view.View;

import com.ixvivel.earn100.model.message.NoticeBean;
import com.ixvivel.earn100.ui.ActivityNavigator;

/**
 * [类] 点击事件回调类(查看详情的点击事件)
 */
final class DetailClickListener implements View.OnClickListener{

	final SystemMessageAdapter adapter;
	private final NoticeBean item;
	
	DetailClickListener(SystemMessageAdapter adapter, NoticeBean item){
		this.adapter=adapter;
		this.item=item;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(item.getLink())) {
			ActivityNavigator.toAppWebview(adapter.activity, item.getLink(), "");
		}
		
	}
	
}
