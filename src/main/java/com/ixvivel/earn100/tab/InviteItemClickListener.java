/*
 * Opens the link of the tapped invite explanation in the in-app web view with an empty title.
 */
package com.ixvivel.earn100.tab;

import android.view.View;
import android.widget.AdapterView;

import com.ixvivel.earn100.ui.ActivityNavigator;

final class InviteItemClickListener implements AdapterView.OnItemClickListener {
	final InviteFragment fragment;

	InviteItemClickListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the fragment's friends list directly, the same list that backs the
		// footer list's adapter.
		ActivityNavigator.toAppWebview(this.fragment.activity,
				this.fragment.friends.get(position).link, "");
	}
}
