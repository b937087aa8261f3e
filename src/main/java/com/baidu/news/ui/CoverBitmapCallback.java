/*
 * Receives the blurred cover from the blur manager and posts it, wrapped in a BitmapDrawable, as a
 * what=2 message on the pager adapter's handler. Null or recycled bitmaps are skipped.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.news.cover.BlurResultListener;

class CoverBitmapCallback implements BlurResultListener
{
    final CoverImageLoadListener loader;

    CoverBitmapCallback(CoverImageLoadListener listener)
    {
        loader = listener;
    }

    @Override
    public void onBlurred(Bitmap result, String imgUrl)
    {
        if (result != null && !result.isRecycled())
        {
            loader.adapter.handler.sendMessage(loader.adapter.handler
                    .obtainMessage(2, new BitmapDrawable(result)));
        }
    }

}
