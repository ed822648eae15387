/*
 * Click handler for a prompt in WXShareUnitActivity: OK calls upgrade() first, and any click, OK
 * or not, then finishes the activity.
 */
package com.ixvivel.earn100.share;

import android.view.View;

import com.ixvivel.earn100.R;

final class WXShareUnitDialogListener implements View.OnClickListener
{

	final WXShareUnitActivity activity;

	WXShareUnitDialogListener(WXShareUnitActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.dialog_prompt_btn_ok)
			activity.upgrade();
		activity.finish();
	}

}
