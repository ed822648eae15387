/*
 * Closes the whole gallery dialog when any image is tapped; the tapped position and id are not
 * used.
 */
package com.ixvivel.libs.device;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGalleryDialog owner;

	GalleryItemClickListener(ImageGalleryDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.dialog.cancel();
	}
}
