package com.ts.frescouse;

import com.app.res.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Screen whose eleven drawees get their look from attributes in activity_xml_config rather than
 * from code. Its only code behavior is the load button, handled by an ImageUrlClickListener built
 * with this activity.
 */
public class XmlConfigActivity extends BaseActivity {

    SimpleDraweeView xmlImage1;

    SimpleDraweeView xmlImage2;

    SimpleDraweeView xmlImage3;

    SimpleDraweeView xmlImage4;

    SimpleDraweeView xmlImage5;

    SimpleDraweeView xmlImage6;

    SimpleDraweeView xmlImage7;

    SimpleDraweeView xmlImage8;

    SimpleDraweeView xmlImage9;

    SimpleDraweeView xmlImage10;

    SimpleDraweeView xmlImage11;

    @Override
    public void initView() {
        xmlImage1 = (SimpleDraweeView) findViewById(R.id.drawee_one);
        xmlImage2 = (SimpleDraweeView) findViewById(R.id.drawee_two);
        xmlImage3 = (SimpleDraweeView) findViewById(R.id.drawee_three);
        xmlImage4 = (SimpleDraweeView) findViewById(R.id.drawee_four);
        xmlImage5 = (SimpleDraweeView) findViewById(R.id.drawee_five);
        xmlImage6 = (SimpleDraweeView) findViewById(R.id.drawee_six);
        xmlImage7 = (SimpleDraweeView) findViewById(R.id.drawee_seven);
        xmlImage8 = (SimpleDraweeView) findViewById(R.id.drawee_eight);
        xmlImage9 = (SimpleDraweeView) findViewById(R.id.drawee_nine);
        xmlImage10 = (SimpleDraweeView) findViewById(R.id.drawee_ten);
        xmlImage11 = (SimpleDraweeView) findViewById(R.id.drawee_eleven);
        // The listener is attached only after all eleven fields are assigned, and clicks arrive
        // after initView returns, so no click sees an unset field.
        findViewById(R.id.btn_load).setOnClickListener(new ImageUrlClickListener(XmlConfigActivity.this));
    }

    @Override
    public int layout() {
        return R.layout.activity_xml_config;
    }

}
