/*
 * Hands a fixed list of prebuilt grids to a ViewPager. Each page's key object is the GridView
 * itself, which is added to the container when the page is instantiated and removed when it is
 * destroyed, so the grids are reused rather than rebuilt.
 */
package com.ixvivel.libs.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * The pages of the emoji keyboard, one grid each.
 */
public final class EmojiPagerAdapter extends PagerAdapter {
    private final List<GridView> grids;

    public EmojiPagerAdapter(List<GridView> grids) {
        this.grids = grids;
    }

    @Override
    public int getCount() {
        return grids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(grids.get(position));
        return grids.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
