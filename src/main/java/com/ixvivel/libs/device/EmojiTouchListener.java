package com.ixvivel.libs.device;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class EmojiTouchListener implements View.OnTouchListener {
	final EmojiManager emojiManager;
	
	EmojiTouchListener(EmojiManager manager) {
		this.emojiManager = manager;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent event) {
		// consume move events so the grid itself does not scroll
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
