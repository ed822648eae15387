package com.ixvivel.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's server (see StubServer): the files it hands out, made on
 * request: plain images, the image captcha, APK-like packages and short video files.
 */
final class Media {

    static final int CELL = 80;

    private Media() {
    }

    /** A solid image whose colour follows from its name, so one name always looks the same. */
    static byte[] solid(String name) {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        return png(img);
    }

    /**
     * The captcha: 4 columns by 2 rows of cells (ids 0 to 7, row by row, as CaptchaUtils cuts
     * them); a circle marks a cell to pick, a square one to leave.
     */
    static byte[] captcha(boolean[] circles) {
        BufferedImage img = new BufferedImage(CELL * 4, CELL * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, CELL * 4, CELL * 2);
        for (int i = 0; i < 8; i++) {
            int x = (i % 4) * CELL, y = (i / 4) * CELL;
            g.setColor(Color.getHSBColor(i / 8f, 0.7f, 0.8f));
            if (circles[i]) {
                g.fillOval(x + 16, y + 16, CELL - 32, CELL - 32);
            } else {
                g.fillRect(x + 18, y + 18, CELL - 36, CELL - 36);
            }
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(x, y, CELL - 1, CELL - 1);
        }
        g.dispose();
        return png(img);
    }

    /** A zip laid out like an APK: a manifest naming the package and version, and a dex stub. */
    static byte[] apk(String name, String version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + name + "\" android:versionName=\"" + version + "\"/>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 header box followed by a free box, as long as the video's duration in KB. */
    static byte[] mp4(int seconds) {
        byte[] data = new byte[32 + seconds * 1024];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, data, 0, head.length);
        int free = data.length - 24;
        byte[] box = {(byte) (free >>> 24), (byte) (free >>> 16), (byte) (free >>> 8), (byte) free, 'f', 'r', 'e', 'e'};
        System.arraycopy(box, 0, data, 24, box.length);
        return data;
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
