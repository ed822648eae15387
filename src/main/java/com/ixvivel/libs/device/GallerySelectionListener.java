/*
 * Keeps the owning dialog's current index and its position counter in step with the gallery's
 * selection.
 */
package com.ixvivel.libs.device;

import android.view.View;
import android.widget.AdapterView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener{
	final ImageGalleryDialog owner;

	GallerySelectionListener(ImageGalleryDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.currentIndex = position;
		// The counter is one-based, so selecting position 0 of 3 shows "1/3".
		owner.counterView.setText(position + 1 + "/" + owner.imageCount);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
