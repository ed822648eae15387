/*
 * Shrinks bitmaps until their JPEG encoding fits a size limit, and writes bitmaps to files as
 * JPEG. compressImage makes one trial encoding to guess a scale, then shrinks by a tenth per side
 * on each pass until the bytes fit. saveBitmap encodes at full quality and recycles the bitmap it
 * was given.
 */
package com.ixvivel.earn100.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.ixvivel.libs.device.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    /**
     * 按大小缩放压缩图片,使JPEG数据不超过maxsize KB
     *
     * @param image
     *            待压缩的图片
     * @param maxsize
     *            最大大小(KB)
     */
    public static Bitmap compressImage(Bitmap image, int maxsize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        int size = baos.toByteArray().length;
        // Encoded size tracks pixel area, so the square root of the byte ratio gives a per-side
        // factor: a 100 KB limit (102400 bytes) against 409600 encoded bytes gives ratio 0.25 and
        // scale 0.5. When the image already fits, the ratio exceeds 1 and the bitmap is enlarged.
        float scaleRate = (float) (maxsize * 1024) / size;
        scaleRate = (float) Math.sqrt(scaleRate);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRate, scaleRate);
        Bitmap newBitmap = Bitmap
                .createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
                        matrix, true);
        baos.reset();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        // The first guess can still overshoot, so each pass scales the latest bitmap by 0.9 per
        // side (about 81% of the pixels) and re-encodes at quality 85 until it fits.
        while (baos.toByteArray().length > maxsize * 1024) {
            Logger.info("beforeCompress", baos.toByteArray().length + "");
            matrix.setScale(0.9f, 0.9f);
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0,
                    newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            Logger.info("afterCompress", baos.toByteArray().length + "");
        }
        return newBitmap;
    }

    /**
     * Writes bm to path as a quality-100 JPEG and returns true; returns false for a null bitmap or
     * any exception during the write. Any non-null bitmap is recycled, so callers must not draw it
     * afterwards.
     */
    public static boolean saveBitmap(Bitmap bm, File path) {
        if (bm == null) {
            return false;
        }

        boolean re = true;
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(path);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, file);
            file.flush();
        } catch (Exception e) {
            e.printStackTrace();
            re = false;
        } finally {
            if (bm != null) {
                bm.recycle();
            }
            // The stream is closed even after a failed write; a close error is printed but does
            // not change the result.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return re;
    }

}
