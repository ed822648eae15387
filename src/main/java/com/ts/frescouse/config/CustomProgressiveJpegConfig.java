/*
 * Progressive JPEG policy: after scan n the next decode is n + 2, so from scan 1 it goes to 3,
 * then 5, the first scan marked good enough. No scan is reported as full quality.
 */
package com.ts.frescouse.config;

import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

final class CustomProgressiveJpegConfig implements ProgressiveJpegConfig {

    @Override
    public final int getNextScanNumberToDecode(int scanNumber) {
        return scanNumber + 2;
    }

    @Override
    public final QualityInfo getQualityInfo(int scanNumber) {
        boolean isGoodEnough = (scanNumber >= 5);
        return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
    }
}
