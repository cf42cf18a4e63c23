/*
 * Scales a bitmap to the given width and height with filtering on.
 */
package com.cn.welneto.bluestyle.ui;

import android.graphics.Bitmap;

public class BitmapUtil {
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
