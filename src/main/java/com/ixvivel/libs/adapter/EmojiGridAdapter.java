/*
 * Feeds one GridView page of the emoji keyboard. Each cell maps to the overall index page * 20 +
 * position in EmojiManager.gridIconIds. isDeleteKey drives both isEnabled and getView, so a cell's
 * icon and its clickability always agree.
 */
package com.ixvivel.libs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvivel.R;
import com.ixvivel.libs.device.DensityUtil;
import com.ixvivel.libs.device.EmojiManager;

/**
 * One page of the emoji keyboard: 20 emoji cells then the delete key (EmojiItemClickListener's
 * layout). Index 105, after the last emoji, is a delete key too. Cells without an icon are
 * blank and not clickable.
 */
public final class EmojiGridAdapter extends BaseAdapter {
    private static final int PAGE_SIZE = 20; // EmojiManager.ITEM_COUNT
    private final Context context;
    private final int page;

    public EmojiGridAdapter(Context context, int page) {
        this.context = context;
        this.page = page;
    }

    private boolean isDeleteKey(int position) {
        // The delete key is position 20 on every page, plus the cell whose overall index is 105:
        // page 5, position 5 gives 5 * 20 + 5 = 105.
        return position == PAGE_SIZE || page * PAGE_SIZE + position == 105;
    }

    @Override
    public int getCount() {
        // 21 cells per page: 20 emoji positions and the delete key at position 20.
        return PAGE_SIZE + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the grid ask isEnabled for each cell, so blank cells after the
        // last emoji ignore taps.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Page 5, position 6 gives index 106, which is enabled only when gridIconIds holds more
        // than 106 icons.
        return isDeleteKey(position) || page * PAGE_SIZE + position < EmojiManager.gridIconIds.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // A 30 dp square, e.g. 90 px at density 3.0; the cast drops any fraction.
        int size = (int) DensityUtil.dip2px(context, 30);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        int index = page * PAGE_SIZE + position;
        if (isDeleteKey(position)) {
            view.setImageResource(R.drawable.emoji_delete);
        } else if (index < EmojiManager.gridIconIds.length) {
            view.setImageResource(EmojiManager.gridIconIds[index]);
        } else {
            // Clears a recycled view so a blank cell does not keep a previous emoji's icon.
            view.setImageDrawable(null);
        }
        return view;
    }
}
