/*
 * Base class for the demo screens. onCreate sets the content view from layout(), turns on the
 * action bar's up button, and takes the shared ImageLoader from the application object. It calls
 * initView last, so a subclass's initView can already use findViewById and imageLoader. Pressing
 * the home item finishes the activity.
 */
package com.ts.frescouse;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ts.frescouse.loader.ImageLoader;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected ActionBar actionBar;

	protected ImageLoader imageLoader;

	/**
	 * The view id must exist in the layout set in onCreate, or findViewById returns null and this
	 * call throws.
	 */
	protected final void bindClickListener(int viewId) {
		findViewById(viewId).setOnClickListener(this);
	}

	public abstract void initView();

	public abstract int layout();

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// This cast requires the app's Application class to be FrescoAPP. Application.onCreate
		// runs before any activity is created, so imageLoader is already set here.
		imageLoader = ((FrescoAPP) getApplication()).imageLoader;
		initView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
