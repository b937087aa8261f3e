package com.baidu.news.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * Encodes the bitmap as JPEG at the given quality (0-100). Returns null for a missing or
     * recycled bitmap.
     */
    public static byte[] compress(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Returns a copy scaled by the factor and turned by the given degrees. With recycle true the
     * source is recycled once a new bitmap was made. Returns null when the copy can't be made.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, boolean recycle, int degrees) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        Bitmap result;
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
