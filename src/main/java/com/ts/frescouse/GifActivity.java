/*
 * Shows GIF loading and animation control. The first button loads a GIF plainly. The second loads
 * into gifRetryImage with a GifLoadListener, which sets the toggle button's label once an
 * animatable image has been set. The third button then starts or stops that animation and swaps
 * the button label to match the new state.
 */
package com.ts.frescouse;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.Button;

import com.app.res.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GifActivity extends BaseActivity {

    SimpleDraweeView gifImage;

    SimpleDraweeView gifRetryImage;

    Button toggleButton;

    @Override
    public void initView() {
        gifImage = (SimpleDraweeView) findViewById(R.id.drawee_one);
        gifRetryImage = (SimpleDraweeView) findViewById(R.id.drawee_three);
        // toggleButton is kept as a field because GifLoadListener changes its text and enabled
        // state after the load finishes.
        toggleButton = (Button) findViewById(R.id.btn_animation);
        bindClickListener(R.id.btn_load);
        bindClickListener(R.id.btn_load_second);
        toggleButton.setOnClickListener(this);
    }

    @Override
    public int layout() {
        return R.layout.activity_gif;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_load) {
            imageLoader.displayGif(gifImage, "http://g.hiphotos.baidu.com/zhidao/wh%3D600%2C800/sign=8761ab575b82b2b7a7ca31c2019de7d7/622762d0f703918f86c90e99533d269759eec44c.jpg");
        } else if (v.getId() == R.id.btn_load_second) {
            GifLoadListener listener = new GifLoadListener(GifActivity.this);
            imageLoader.displayGif(gifRetryImage, "http://img4.duitang.com/uploads/item/201206/19/20120619164039_dGskk.gif", false,
                    listener);
        } else if (v.getId() == R.id.btn_animation) {
            Animatable anim = gifRetryImage.getController().getAnimatable();
            // getAnimatable returns null until an animated image has been set, so before that
            // point a tap on the toggle does nothing.
            if (anim != null) {
                // The label always names the next action: after stop() it offers start, and after
                // start() it offers stop.
                if (anim.isRunning()) {
                    anim.stop();
                    toggleButton.setText("开始动画");
                } else {
                    anim.start();
                    toggleButton.setText("停止动画");
                }
            }
        }
    }

}
