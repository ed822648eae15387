/*
 * Renders a string as a black-and-white QR code bitmap with ZXing, optionally stamping a scaled
 * logo in its centre. The logo is scaled first, the text is encoded into a bit matrix of the
 * requested size, that matrix is copied pixel by pixel into an ARGB bitmap, and the logo is drawn
 * over the middle. Empty text or an encoding failure yields null.
 */
package com.ixvivel.earn100.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public final class QrCodeUtils {

    /**
     * 生成二维码(带logo图片)
     *
     * @param url    链接
     * @param width  二维码图片宽度
     * @param height 二维码图片高度
     * @param logo   二维码中心的Logo图标,如果为空则表示不插入logo
     */
    public static Bitmap createImage(String url, int width, int height, Bitmap logo) {
        // Empty or null text returns null without attempting to encode.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Bitmap s = null;
            if (logo != null) {
                Matrix m = new Matrix();
                // logo缩放到二维码尺寸的1/5
                float sX = width * 1.0f / 5.0f / logo.getWidth();
                float sY = height * 1.0f / 5.0f / logo.getHeight();
                // Using the smaller factor on both axes keeps the logo's aspect ratio and fits it
                // within a fifth of each side: a 300x300 code and a 100x50 logo give sX 0.6 and sY
                // 1.2, so the logo becomes 60x30.
                m.postScale(Math.min(sX, sY), Math.min(sX, sY));
                s = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, true);
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            // The highest error-correction level lets the code be read even though the centre logo
            // covers some modules; margin 0 leaves no quiet zone around it.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();
            // 参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int halfW = width / 2;
            int halfH = height / 2;
            // Row-major buffer: pixel (x, y) sits at y * width + x, matching the stride passed to
            // setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;// 开始画二维码
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap qrCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrCode.setPixels(pixels, 0, width, 0, 0, width, height);
            if (s != null) {
                // 插入图片
                int left = halfW - s.getWidth() / 2;
                int top = halfH - s.getHeight() / 2;
                Canvas canvas = new Canvas(qrCode);
                canvas.drawBitmap(s, left, top, null);
                canvas.save();
                canvas.restore();
            }
            return qrCode;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
