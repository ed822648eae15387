/*
 * Turns taps on the emoji grid into edits of the bound EditText at its cursor. The cell just after
 * a page's emoji cells, and the cell whose overall index is 105, act as backspace. Any other cell
 * inserts the emoji text for its overall index, wrapped by EmojiManager in an image span.
 * Backspace removes a whole bracketed tag ending at the cursor when it matches the manager's tag
 * pattern, and otherwise removes one character.
 */
package com.ixvivel.libs.device;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	private final EditText editText;
	final EmojiManager emojiManager;
	
	EmojiItemClickListener(EmojiManager manager, EditText editText) {
		this.emojiManager = manager;
		this.editText = editText;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int oldCursor = this.editText.getSelectionStart();
		// the last cell of each page is the delete key
		if (position == EmojiManager.ITEM_COUNT) {
			String text = this.editText.getText().toString();
			// At cursor 0 there is nothing before the cursor, so the delete key does nothing.
			if (oldCursor > 0) {
				String lastCharacter = text.substring(oldCursor - 1, oldCursor);
				if ("]".equals(lastCharacter)) {
					// lastIndexOf searches backwards from the ']' itself. For "hi[ab]" with the
					// cursor at 6 it finds 2, "[ab]" matches, and all four characters go at once.
					// For "a]" no '[' is found, so only ']' is removed.
					int secondLastIndex = text.lastIndexOf("[", oldCursor - 1);
					if (secondLastIndex >= 0) {
						CharSequence lastTwo = text.subSequence(secondLastIndex, oldCursor);
						if (this.emojiManager.emojiPattern.matcher(lastTwo).matches()) {
							this.editText.getText().delete(secondLastIndex, oldCursor);
							return;
						}
					}
				}
				this.editText.getText().delete(oldCursor - 1, oldCursor);
			}
		} else {
			// The overall index depends on the manager's currentPage, so that value must match the
			// grid on show; for example, page 2 and position 3 give 43.
			int imageIndex = this.emojiManager.currentPage * EmojiManager.ITEM_COUNT + position;
			// the cell after the last emoji also deletes
			if (imageIndex == 105) {
				String text = this.editText.getText().toString();
				if (oldCursor > 0) {
					String lastCharacter = text.substring(oldCursor - 1, oldCursor);
					if ("]".equals(lastCharacter)) {
						int secondLastIndex = text.lastIndexOf("[", oldCursor - 1);
						if (secondLastIndex >= 0) {
							CharSequence lastTwo = text.subSequence(secondLastIndex, oldCursor);
							if (this.emojiManager.emojiPattern.matcher(lastTwo).matches()) {
								this.editText.getText().delete(secondLastIndex, oldCursor);
								return;
							}
						}
					}
					this.editText.getText().delete(oldCursor - 1, oldCursor);
				}
			} else {
				String emojiText = EmojiManager.emojiTexts[imageIndex];
				this.editText.getText().insert(oldCursor, this.emojiManager.getSpannableforEmoji(imageIndex, emojiText));
			}
		}
	}
}
