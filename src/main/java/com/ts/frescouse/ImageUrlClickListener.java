/*
 * Handles a click by pointing eleven drawee views of the XML config screen at remote JPEG URLs,
 * nine of them sharing one URI. Each view then shows that image with the look set in its own
 * layout.
 */
package com.ts.frescouse;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

final class ImageUrlClickListener implements View.OnClickListener {
    final XmlConfigActivity activity;
    ImageUrlClickListener(XmlConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse("http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg");
        activity.xmlImage1.setImageURI(uri);
        activity.xmlImage2.setImageURI(uri);
        activity.xmlImage3.setImageURI(uri);
        activity.xmlImage4.setImageURI(Uri.parse("http://img1.mydrivers.com/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg"));
        activity.xmlImage5.setImageURI(uri);
        activity.xmlImage6.setImageURI(uri);
        activity.xmlImage7.setImageURI(uri);
        activity.xmlImage8.setImageURI(uri);
        activity.xmlImage9.setImageURI(uri);
        activity.xmlImage10.setImageURI(uri);
        // The last view gets a built controller instead of a bare URI, so tap-to-retry is on.
        // Passing its current controller as the old one lets Fresco reuse it rather than allocate
        // a new one.
        activity.xmlImage11.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse("http://img1.mydrivers.com/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg")).setTapToRetryEnabled(true).setOldController(activity.xmlImage11.getController()).build());
    }
}
