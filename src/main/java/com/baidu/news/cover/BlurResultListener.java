/*
 * Callback that receives a blurred bitmap and the name it was made for.
 */
package com.baidu.news.cover;

import android.graphics.Bitmap;

public interface BlurResultListener {
    void onBlurred(Bitmap bitmap, String imageName);
}
