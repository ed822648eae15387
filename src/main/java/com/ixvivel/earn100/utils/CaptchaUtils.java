/*
 * Cuts a captcha bitmap into an equal grid of tiles. Each tile is wrapped in a SelectableItem
 * whose id is its position, counted row by row from the top left.
 */
package com.ixvivel.earn100.utils;

import android.graphics.Bitmap;

import com.ixvivel.earn100.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片验证处理工具
 */
public final class CaptchaUtils {
    public static List<SelectableItem> captchaSplit(Bitmap bitmap, int columns, int rows) {
        int sumSplits;
        List<SelectableItem> selectableItemList = new ArrayList(columns * rows);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Integer division drops leftover pixels: a 402 by 201 image split 4 by 2 gives 100 by 100
        // tiles, ignoring the last 2 pixel columns and the last pixel row. Zero columns or rows
        // throws ArithmeticException, and an image narrower than columns gives zero-width tiles
        // that createBitmap rejects.
        int widthOffset = bitmapWidth / columns;
        int heightOffset = bitmapHeight / rows;

        sumSplits=0;
        for(int y = 0; y < rows; ++y) {//行
            for(int x = 0; x < columns; ++x) {//列
                SelectableItem item =new SelectableItem();
                item.id=String.valueOf(sumSplits);
                item.icon = Bitmap.createBitmap(bitmap, x * widthOffset, y * heightOffset, widthOffset, heightOffset);
                selectableItemList.add(item);
                sumSplits++;
            }
        }

        return selectableItemList;
    }
}
