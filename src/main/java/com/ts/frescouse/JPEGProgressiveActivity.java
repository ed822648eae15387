/*
 * Holds one drawee for progressive JPEG loading. The load button is handled by JpegClickListener,
 * which reads jpegImage and imageLoader from this activity.
 */
package com.ts.frescouse;

import com.app.res.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class JPEGProgressiveActivity extends BaseActivity {

    SimpleDraweeView jpegImage;

    @Override
    public void initView() {
        jpegImage = (SimpleDraweeView) findViewById(R.id.drawee_one);
        findViewById(R.id.btn_load).setOnClickListener(new JpegClickListener(this));
    }

    @Override
    public int layout() {
        return R.layout.activity_jpeg_progressive;
    }

}
