/*
 * Paints the view's bitmap inside a circle in place of the normal image drawing. draw builds an
 * oval shape whose paint uses a clamped bitmap shader, scales that shader so the bitmap's shorter
 * side spans the circle, and applies the alpha stored by setAlpha.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.news.util.AppLog;

public class RoundImageView extends ImageView {

    /**
     * Opacity of the circle, from 0 to 255; setAlpha stores it and it takes effect the next time
     * draw runs.
     */
    private int alpha = 255;
    
    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // The cast needs a BitmapDrawable, so a drawable of any other type, or no drawable,
            // throws here and the catch below skips drawing for that pass.
            Bitmap fullSizeBitmap = ((BitmapDrawable) getDrawable())
                    .getBitmap();
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            BitmapShader bitmapShader = new BitmapShader(fullSizeBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.setAlpha(alpha);
            // Example: a 200x300 view with a 400x600 bitmap gives diameter 200, value 400 and
            // scale 0.5, so the bitmap's width fills the circle and its lower part is cut off.
            final int diameter = Math.min(this.getWidth(), this.getHeight());
            final int value = Math.min(fullSizeBitmap.getWidth(),
                    fullSizeBitmap.getHeight());
            Matrix matrix = new Matrix();
            final float scale = (float) diameter / value;
            matrix.postScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
            AppLog.logMessage("scale:" + scale + "value:" + value
                    + "  diameter:" + diameter);
            // The circle sits at the view's top-left corner, in a square as wide as the view's
            // shorter side.
            shapeDrawable.setBounds(0, 0, diameter, diameter);
            shapeDrawable.draw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAlpha(int alpha) {
       this.alpha = alpha;
    }
}
