/*
 * Demonstrates setting image options in code. Six buttons each load the same JPEG URL into a
 * drawee, using a different ImageLoader call for each: plain, overlay, retry, circle, round and
 * round with border. BaseActivity binds each button to onClick, which picks the action by the
 * clicked view's id. The views all come from activity_code_config and are looked up once in
 * initView, before any click can arrive.
 */
package com.ts.frescouse;

import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.res.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class CodeConfigActivity extends BaseActivity {

    SimpleDraweeView plainImage;

    SimpleDraweeView retryImage;

    SimpleDraweeView circleImage;

    SimpleDraweeView roundImage;

    SimpleDraweeView borderedRoundImage;

    @Override
    public void initView() {
        plainImage = (SimpleDraweeView) findViewById(R.id.drawee_one);
        retryImage = (SimpleDraweeView) findViewById(R.id.drawee_three);
        circleImage = (SimpleDraweeView) findViewById(R.id.drawee_four);
        roundImage = (SimpleDraweeView) findViewById(R.id.drawee_five);
        borderedRoundImage = (SimpleDraweeView) findViewById(R.id.drawee_six);
        // These six ids are the only ones onClick checks. A button added to the layout but not
        // bound here never reaches onClick.
        bindClickListener(R.id.btn_load);
        bindClickListener(R.id.btn_overlay);
        bindClickListener(R.id.btn_load_second);
        bindClickListener(R.id.btn_circle);
        bindClickListener(R.id.btn_round);
        bindClickListener(R.id.btn_round_border);
    }

    @Override
    public int layout() {
        return R.layout.activity_code_config;
    }

    @Override
    public void onClick(View v) {
        // BaseActivity.onClick is empty, so only the id checks below do any work.
        super.onClick(v);
        if (v.getId() == R.id.btn_load) {
            imageLoader
                    .display(plainImage, "http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg");
        } else if (v.getId() == R.id.btn_overlay) {
            // Unlike the other branches, this one builds a GenericDraweeHierarchy with an overlay
            // drawable from imageLoader.getBuilder(). It installs that hierarchy on plainImage
            // itself and then sets the URI straight on the view, without calling a display method.
            GenericDraweeHierarchy hierarchy = imageLoader.getBuilder()
                    .setOverlay(ContextCompat.getDrawable(this, R.drawable.image_overlay))
                    .build();
            plainImage.setHierarchy(hierarchy);
            plainImage.setImageURI(Uri
                    .parse("http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg"));
        } else if (v.getId() == R.id.btn_load_second) {
            imageLoader
                    .displayRetry(retryImage, "http://img1.mydrivers.com/im/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg", 0);
        } else if (v.getId() == R.id.btn_circle) {
            // 0x77FFFFFF is white in ARGB with alpha 0x77, which is 119 out of 255, so the color
            // is drawn partly transparent.
            imageLoader
                    .displayCircle(circleImage, "http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg",
                            0x77FFFFFF, 4.0F);
        } else if (v.getId() == R.id.btn_round) {
            imageLoader
                    .displayRound(roundImage, "http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg",
                            14.0F);
        } else if (v.getId() == R.id.btn_round_border) {
            imageLoader
                    .displayRound(borderedRoundImage,
                            "http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg", 14.0F, 0.0F, 28.0F,
                            0.0F, Color.WHITE, 4.0F);
        }
    }
}
