/*
 * Saves the image whose position was captured when the long-press menu was built, going through
 * that listener's gallery dialog.
 */
package com.ixvivel.libs.device;

import android.content.DialogInterface;

final class SaveImageClickListener implements DialogInterface.OnClickListener {
	final GalleryItemLongClickListener owner;
	private final int position;

	SaveImageClickListener(GalleryItemLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.saveImage(this.position);
	}
}
