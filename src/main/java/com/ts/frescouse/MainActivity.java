/*
 * Home screen with a navigation drawer and one test image. The drawer's list holds the demo names;
 * taps on it go to MainMenuClickListener, which receives the tapped position. MainDrawerToggle
 * listens to the DrawerLayout and is synced after creation and on configuration changes. The home
 * button opens or closes the drawer instead of finishing, overriding BaseActivity's handling. The
 * test image is loaded with explicit default, error and retry drawables and an ImageLoadLogger.
 */
package com.ts.frescouse;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.res.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ts.frescouse.widget.drawer.ActionBarToggle;
import com.ts.frescouse.widget.drawer.DrawerToggleDelegate;

@SuppressLint("ResourceAsColor")
public class MainActivity extends BaseActivity {

    private DrawerLayout drawerLayout;

    DrawerToggleDelegate toggleDelegate;

    ActionBarToggle drawerToggle;

    private ListView drawerList;

    boolean alternateColor;

    @Override
    public void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        toggleDelegate = new MainDrawerDelegate(MainActivity.this, this);
        drawerToggle = new MainDrawerToggle(MainActivity.this, this, drawerLayout, toggleDelegate,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // This early sync runs before the activity is restored. onPostCreate syncs again once
        // restoration is done.
        drawerToggle.syncState();
        // The list has 12 entries at positions 0 to 11. Reordering this array changes which
        // position each label gets in the click listener.
        String[] values = new String[]{"停止动画(返回图标)", "停止动画(Home图标)", "开启动画", "改变图标颜色",
                "xml配置属性(上面的4个就不要管了)", "代码配置属性(普通)", "加载进度", "Gif", "JPEG渐进式加载", "listview", "gridview",
                "清除缓存",};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new MainMenuClickListener(MainActivity.this));
        SimpleDraweeView testImage = (SimpleDraweeView) findViewById(R.id.drawee_one);
        imageLoader.display(testImage, "http://att.3dmgame.com/att/forum/201211/17/002332bm7dsgbbjmzgbmbu.jpg",
                R.drawable.image_default, R.drawable.image_error, R.drawable.image_retry,
                new ImageLoadLogger(MainActivity.this), null, false);
    }

    @Override
    public int layout() {
        return R.layout.activity_main;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Does not call BaseActivity's version, so the home item toggles the drawer and never
        // finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                drawerLayout.openDrawer(drawerList);
            }
        }
        // Returns true for every item, marking all of them as handled here.
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onRestoreInstanceState, so this sync matches the toggle to the
        // drawer state after restoration.
        drawerToggle.syncState();
    }

}
