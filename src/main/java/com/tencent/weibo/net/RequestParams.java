/*
 * Collects request parameters as string pairs in a hash map and renders them as a key-sorted query
 * string. Text and other objects are stored in their string form. Images are stored as a string
 * with one char per byte. When the given bytes exceed 400 KB, the bitmap field is rescaled and
 * re-encoded first, so setBitmap must come before putImage for large images.
 */
package com.tencent.weibo.net;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求参数封装工具类
 * 
 */
public class RequestParams {

    private Map<String, String> params = new HashMap<String, String>(); // 需要访问网络的参数
    public Bitmap bitmap = null;

    /**
     * 设置需要访问的Bitmap
     * 
     * @param bitmap
     *            需要访问的Bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 获取参数列表
     * 
     * @return 参数列表
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 向参数列表中添加字符型参数
     * 
     * @param key
     *            键
     * @param value
     *            值
     */
    public void putString(String key, String value) {
        params.put(key, value);
    }

    /**
     * 向参数列表中添加图片参数，超过400KB时按比例缩小后重新压缩
     * 
     * @param key
     *            键
     * @param value
     *            图片字节数组
     */
    public void putImage(String key, byte[] value) {
        byte[] buf = null;
        int sizeBetter = 400;
        // value.length / 1024 is integer division, so the KB count is whole: 450,000 bytes gives
        // 439.0, and anything up to 410,623 bytes stays on the else branch.
        double dataLen = value.length / 1024;
        if (dataLen > sizeBetter) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // p is the size ratio, and dividing each side by sqrt(p) cuts the pixel area by p: 800
            // KB gives p = 2, so each side is multiplied by about 0.707.
            double p = dataLen / sizeBetter;

            // The rescale reads the bitmap field, not the passed bytes, and re-encodes the result
            // as JPEG at quality 100.
            scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(p),
                    bitmap.getHeight() / Math.sqrt(p)).compress(
                    Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            buf = byteArrayOutputStream.toByteArray();
        } else {
            buf = value;
        }

        StringBuffer stringBuffer = new StringBuffer();
        // Each byte is cast to a single char, so the stored string has exactly buf.length chars.
        for (int i = 0; i < buf.length; i++) {
            stringBuffer.append((char) buf[i]);
        }
        Log.d("buffer=======", stringBuffer.toString());
        params.put(key, stringBuffer.toString());
    }

    /**
     * 向参数列表中添加一般对象型参数
     * 
     * @param key
     *            键
     * @param value
     *            一般对象参数
     */
    public void putValue(String key, Object value) {
        params.put(key, value.toString());
    }

    /**{@inheritDoc}*/
    @Override
    public String toString() {
        List<String> keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }

        // Sorting the keys fixes the output order, which would otherwise follow HashMap iteration.
        Collections.sort(keys, new ParamKeyComparator(this));

        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            // The pic entry is left out of the string. Every other pair is followed by '&', so a
            // non-empty result ends with a trailing '&'.
            if (!key.equals("pic")) {
                sb.append(key).append("=").append(params.get(key))
                        .append("&");
            }
        }

        Log.d("p-----", sb.toString());
        // CR and LF are stripped after joining, from keys and values alike, so a value "a\nb" is
        // sent as "ab".
        return sb.toString().replaceAll("\n", "").replaceAll("\r", "");
    }

    /**
     * 将图片缩放到指定的宽高
     * 
     * @param bitmap
     *            需要压缩的图片
     * @param newWidth
     *            压缩后的宽
     * @param newHeight
     *            压缩后的高
     * @return 压缩后的图片
     */
    public Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        // 得到图片的宽，高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        // Each scale factor is target size over current size, so shrinking 1000 px to 707 px gives
        // 0.707.
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);

        matrix.postScale(scaleWidht, scaleHeight);

        // The matrix is applied to the whole source rectangle with filtering on, which produces
        // the scaled copy.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                (int) height, matrix, true);

        return newBitmap;

    }
}
