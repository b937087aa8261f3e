/*
 * Draws an ImageView with its four corners cut round. Each frame the normal image is rendered into
 * an offscreen bitmap the size of the view, and a corner piece is erased at each corner. The
 * bitmap is then drawn to the real canvas. The radius is fixed at 5 pixels on both axes.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    private int cornerRadiusX = 5;

    private int cornerRadiusY = 5;

    private Paint cornerPaint;

    private Paint layerPaint;

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public RoundCornerImageView(Context context) {
        super(context);
        initPaints(context, (AttributeSet) null);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT erases the destination where this opaque paint draws, leaving transparent pixels
        // at the corners.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // A null xfermode gives ordinary source-over, so the rounded bitmap is composited normally
        // onto the view's canvas.
        layerPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        
        try {
            // createBitmap throws when width or height is 0, as before layout, and a large view
            // can run out of memory; the catch below then skips the whole frame.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(bitmap);
            super.draw(cacheCanvas);

            drawTopLeftCorner(cacheCanvas);
            drawTopRightCorner(cacheCanvas);
            drawBottomLeftCorner(cacheCanvas);
            drawBottomRightCorner(cacheCanvas);

            canvas.drawBitmap(bitmap, 0.0F, 0.0F, layerPaint);

            // Freed right after use, because a new bitmap is made on every draw.
            bitmap.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0.0F, cornerRadiusY);
        path.lineTo(0.0F, 0.0F);
        path.lineTo(cornerRadiusX, 0.0F);
        RectF rect = new RectF(0.0F, 0.0F, cornerRadiusX * 2, cornerRadiusY * 2);
        // The path runs from (0,5) to the corner (0,0) and on to (5,0). The arc in the box from
        // (0,0) to (10,10) then curves from its top point back to (0,5), and the sliver between
        // the corner and the arc is erased.
        path.arcTo(rect, -90F, -90F);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0.0F, getHeight() - cornerRadiusY);
        path.lineTo(0.0F, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        RectF rect = new RectF(0.0F, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2
                + 0, getHeight());
        path.arcTo(rect, 90F, 90F);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        RectF rect = new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2,
                getWidth(), getHeight());
        // This arc mirrors the top-left one, sweeping from (w, h-5) at angle 0 to (w-5, h).
        path.arcTo(rect, 0F, 90F);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0F);
        path.lineTo(getWidth() - cornerRadiusX, 0F);
        RectF rect = new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2
                + 0);
        path.arcTo(rect, -90F, 90F);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

}
