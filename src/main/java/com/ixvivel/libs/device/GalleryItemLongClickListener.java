/*
 * Answers a long press on a gallery image with a one-item action menu whose choice saves that
 * image through the owning dialog.
 */
package com.ixvivel.libs.device;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ImageGalleryDialog owner;

	GalleryItemLongClickListener(ImageGalleryDialog owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(owner.activity).setTitle("操作").setItems(new String[] { "保存图片" }, new SaveImageClickListener(this, position)).show();

		// Returning true consumes the press, so no ordinary item click follows.
		return true;
	}
}
