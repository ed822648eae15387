/*
 * Builds a list of 150 URLs and shows them through ListImageAdapter, to exercise loading and row
 * reuse while scrolling.
 */
package com.ts.frescouse;

import android.widget.ListView;

import com.app.res.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewActivity extends BaseActivity {
    private ListView listView;

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.list_view);
        // The list is built inside initView, so every new instance of this activity makes a fresh
        // copy of it.
        List<String> urls = new ArrayList<String>();
        // 10 rounds of 15 URLs give 150 rows. Row p shows URL p % 15, so for example row 16 shows
        // the second URL in the round. Each URL therefore appears 10 times, once every 15 rows.
        for (int i = 0; i < 10; i++) {
            urls.add("http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg");
            urls.add("http://att.3dmgame.com/att/forum/201211/17/002332bm7dsgbbjmzgbmbu.jpg");
            urls.add("http://d.lanrentuku.com/down/png/1512/2015shengdanjie-png-tubiao/reindeer.png");
            urls.add("http://img.bizhi.sogou.com/images/2015/07/14/1230625.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/06/17/1202975.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/06/17/1202977.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/05/15/1173409.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/05/15/1173405.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/05/15/1173406.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/05/15/1173390.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/05/15/1173384.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/05/15/1173301.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/03/12/1113220.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/03/12/1113215.jpg?f=download");
            urls.add("http://img.bizhi.sogou.com/images/2015/03/12/1113211.jpg?f=download");
        }

        // ListImageAdapter loads every URL twice per row, once with a BarProgressDrawable and once
        // through displayCircle.
        listView.setAdapter(new ListImageAdapter(this, urls, imageLoader));
    }

    /**
     * Returns the layout that BaseActivity.onCreate inflates; it must contain the list_view id
     * used above.
     */
    @Override
    public int layout() {
        return R.layout.activity_list_view;
    }
}
