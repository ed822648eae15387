/*
 * Decodes image files in two passes so a large picture is never loaded at full size.
 */
package com.ixvivel.libs.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image decoding helpers.
 */
public final class ImageUtils {

    /**
     * Decodes the file shrunk by a whole factor so that it is no larger than about maxWidth x
     * maxHeight; null when the file is not an image.
     */
    public static Bitmap getSizedBitmap(int maxWidth, int maxHeight, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no bitmap.
        BitmapFactory.decodeFile(path, options);
        // Integer division: a 4000x3000 file with a 1000x1000 limit gives max(4, 3) = 4, so the
        // result is about 1000x750. A non-image file reports -1 sizes, which gives a factor of 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
