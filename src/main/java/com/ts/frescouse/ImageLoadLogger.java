/*
 * Logs Fresco controller events for a drawee under the tag "test". Failures go out at error level
 * with the request id. Intermediate images get a fixed debug message. The final image's size and
 * quality flags are also logged at debug level.
 */
package com.ts.frescouse;

import android.graphics.drawable.Animatable;
import android.util.Log;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

final class ImageLoadLogger extends BaseControllerListener<ImageInfo> {
    final MainActivity activity;

    ImageLoadLogger(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        Log.e("test", String.format("Error loading %s", id));
    }

    @Override
    public final void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // The final callback can arrive with a null ImageInfo, in which case nothing is logged;
        // otherwise the quality values are read from the image's QualityInfo.
        if (imageInfo != null)
        {
            QualityInfo qualityInfo = imageInfo.getQualityInfo();
            Log.d("test", String.format("加载完成  尺寸 %d x %d 质量 %d, good enough: %s, full quality: %s",
                imageInfo.getWidth(), imageInfo.getHeight(), qualityInfo.getQuality(), qualityInfo.isOfGoodEnoughQuality(), qualityInfo.isOfFullQuality()));
        }
    }

    @Override
    public final void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        Log.d("test", "Intermediate image received");
    }
}
