/*
 * Click handler for the settings prompt dialog. Only the OK button acts: it clears the internal
 * cache, the external cache and the files through CacheUtils, shows a toast, and resets the
 * activity's cache-size label to zero.
 */
package com.ixvivel.earn100.ui.mine;

import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.utils.CacheUtils;

final class CacheClearClickListener implements View.OnClickListener {

	final SettingActivity activity;
	
	CacheClearClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId()==R.id.dialog_prompt_btn_ok) {
			CacheUtils.cleanInternalCache(activity);
			CacheUtils.cleanExternalCache(activity);
			CacheUtils.cleanFiles(activity);
			activity.showShortToast("缓存清除成功");
			activity.cacheSizeText.setText("0byte");
		}
	}

}
