/*
 * Fills a grid with repeated image URLs to exercise loading and reuse while scrolling.
 */
package com.ts.frescouse;

import android.widget.GridView;

import com.app.res.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewActivity extends BaseActivity {

    private GridView gridView;

    @Override
    public void initView() {
        gridView = (GridView) findViewById(R.id.grid_view);

        List<String> urls = new ArrayList<String>();
        // 100 rounds of 3 URLs give 300 cells. Position p shows URL p % 3, so for example cell 4
        // shows the second URL.
        for (int i = 0; i < 100; i++) {
            urls.add("http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg");
            urls.add("http://att.3dmgame.com/att/forum/201211/17/002332bm7dsgbbjmzgbmbu.jpg");
            urls.add("http://d.lanrentuku.com/down/png/1512/2015shengdanjie-png-tubiao/reindeer.png");
        }
        // imageLoader is already set by BaseActivity.onCreate before initView runs.
        gridView.setAdapter(new GridImageAdapter(this, urls, imageLoader));
    }

    @Override
    public int layout() {
        return R.layout.activity_grid_view;
    }
}
