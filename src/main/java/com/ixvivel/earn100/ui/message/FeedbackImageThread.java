/*
 * Decodes a chosen image file off the main thread, compresses it, and saves it as a numbered JPEG
 * under the feedback screen's cache path. It then posts that path to the screen's handler with
 * what code 0.
 */
package com.ixvivel.earn100.ui.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.ixvivel.earn100.utils.ImageUtils;

import java.io.File;

/**
 * 选择Image，保存到目录。
 * 
 */
final class FeedbackImageThread extends Thread {
	FeedbackImageThread(FeedbackActivity owner, String oldPath) {
		this.owner = owner;
		this.imagePath = oldPath;
	}

	final FeedbackActivity owner;
	private final String imagePath;

	@Override
	public final void run() {
        // The post-increment gives each save its own index: index 3 writes cachePath/img3.jpg and
        // leaves 4 for the next pick.
        StringBuilder saveImagePath = new StringBuilder(String.valueOf(owner.cachePath)). append("/img"). append(owner.selectedIndex++). append(".jpg");
		Bitmap decode = BitmapFactory.decodeFile(imagePath);
		Bitmap bitmap = ImageUtils.compressImage(decode, 320);
		ImageUtils.saveBitmap(bitmap, new File(saveImagePath.toString()));
		Message message = new Message();
		message.what = 0;
		message.obj = saveImagePath.toString();
        owner. handler.sendMessage(message);
	}
}
