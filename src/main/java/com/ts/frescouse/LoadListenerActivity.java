/*
 * Compares two ways of showing load progress. The first button passes a ProgressDrawable, which
 * sizes itself from loadImage and writes each level change onto loadButton. The second uses the
 * two-argument displayWithProgress call. Both fields must be set in initView before the drawable
 * can draw or change its level.
 */
package com.ts.frescouse;

import android.view.View;
import android.widget.Button;

import com.app.res.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoadListenerActivity extends BaseActivity {

    SimpleDraweeView loadImage;

    SimpleDraweeView progressImage;

    Button loadButton;

    @Override
    public void initView() {
        loadImage = (SimpleDraweeView) findViewById(R.id.drawee_one);
        progressImage = (SimpleDraweeView) findViewById(R.id.drawee_three);
        // loadButton is a field because ProgressDrawable.onLevelChange rewrites its text while
        // loading.
        loadButton = (Button) findViewById(R.id.btn_load);
        loadButton.setOnClickListener(this);
        bindClickListener(R.id.btn_load_second);
    }

    @Override
    public int layout() {
        return R.layout.activity_load_listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_load) {
            // Each click makes a new ProgressDrawable, so no state from earlier loads is carried
            // over.
            imageLoader.displayWithProgress(loadImage, "http://progressive-jpeg.example/p/progjpeg/jpegload.cgi?o=3",
                    new ProgressDrawable(LoadListenerActivity.this));
        } else if (v.getId() == R.id.btn_load_second) {
            imageLoader.displayWithProgress(progressImage, "http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg");
        }
    }
}
