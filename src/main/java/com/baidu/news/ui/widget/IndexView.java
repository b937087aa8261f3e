/*
 * Draws a vertical column of index labels over a themed background and turns a touch anywhere in
 * the column into a selected label. setIndeces supplies the labels and redraws. dispatchDraw lays
 * them out from top to bottom, and onTouchEvent maps the touch's y coordinate to a slot and
 * reports it to the PageActionListener. One Paint is shared by drawing, the mode setter and
 * applyTheme, so whichever of them runs last decides the label color and size.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.baidu.news.theme.Theme;
import com.baidu.news.ui.ViewModeHelper;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.List;

public class IndexView extends RelativeLayout {
    /**
     * Shared by dispatchDraw and every setter; its color comes from applyTheme, and its size from
     * whichever of setIndexViewMode or setIndeces ran last.
     */
    Paint paint = new Paint();

    private Context context = null;

    private List<String> indeces;

    private PageActionListener listener = null;

    public IndexView(Context context) {
        this( context, null );
    }

    public IndexView(Context context, AttributeSet attrs) {
        super( context, attrs );

        this.context = context;

        setIndexViewMode( 0 );
        setClickable( true );

    }

    public void setIndexViewMode(int mode) {
        if (mode == 0) {
            setBackgroundResource( R.drawable.index_view_bg_iphone_style_selector );
            paint.setColor( Color.rgb( 127, 127, 127 ) );
            paint.setTextSize( Utils.dipToPx( context, 9.0F ) );
        }else{
           paint.setColor( Color.WHITE );
        }
        // applyTheme runs last and replaces both the paint color and the background set above, so
        // only the 9dp text size from mode 0 survives this call.
        applyTheme();
    }

    public void setIndeces(List<String> indeces) {
        this.indeces = indeces;
        // Overrides any text size from setIndexViewMode, so labels are drawn at 12dp once a list
        // is set.
        paint.setTextSize( Utils.dipToPx( context, 12.0F ) );
        paint.setAntiAlias( true );
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw( canvas );
        float posX;
        float posY;
        int height = getHeight();

        if (indeces != null) {
            int count = indeces.size();
            for (int i = 0; i < count; i++) {
                float textw = paint.measureText( indeces.get( i ) );
                posX = (getWidth() - textw) / 2;
                // Baselines step by height / (count + 0.5), which leaves half a step below the
                // last label. With a height of 260 and 12 labels the step is 20.8, so the first
                // baseline is at 20.8 and the last at 249.6.
                posY = (float) ((i + 1) * height / (count + 0.5));
                canvas.drawText( indeces.get( i ), posX, posY, paint );
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        int y = (int) event.getY();
        int height = getHeight();
        int selectIndex;
        String index = null;

        if (indeces != null && !indeces.isEmpty()) {
            int count = indeces.size();

            // height / count is integer division. With more entries than pixels the slot height
            // is taken as one pixel so the divisor never reaches zero.
            selectIndex = y / Math.max( 1, height / count );

            // Java integer division truncates toward zero, so a touch less than one slot above the
            // view still gives 0. With a slot of 21, y = -30 gives -1, which is clamped here.
            if (selectIndex < 0) {
                selectIndex = 0;
            }

            // A touch below the last slot selects the last label; with a slot of 21 and 12 labels,
            // y = 300 gives 14, which becomes 11.
            if (selectIndex >= count) {
                selectIndex = count - 1;
            }

            index = indeces.get( selectIndex );
            // Every event reports onHide and then onSelect before the action-specific call below,
            // so an ACTION_UP delivers onHide, onSelect and onShow, in that order.
            if(listener != null){
                listener.onHide();
                listener.onSelect(index, selectIndex);
            }

            result = true;
            // Returning true consumes the gesture, which Android needs on ACTION_DOWN for the MOVE
            // and UP events to arrive here. With no labels the method returns false, and the rest
            // of that gesture is not delivered.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(listener != null){
                        listener.onHide();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(listener != null){
                        listener.onSelect(index, selectIndex);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(listener != null){
                        listener.onShow();
                    }
                    break;
                default:
                    break;

            }

            super.onTouchEvent( event );

        }
        return result;
    }

    public void setOnIndexTouchedListener(PageActionListener listener) {
        this.listener = listener;
    }

    public void applyTheme() {
        // Reads the current Theme through a ViewModeHelper built on each call; any theme other
        // than LIGHT takes the night color and background.
        ViewModeHelper factor = new ViewModeHelper(this.context, null);
        Theme theme = factor.getViewMode();
        if (Theme.LIGHT == theme) {
            paint.setColor( Color.rgb(127, 127, 127) );
            setBackgroundResource( R.drawable.index_view_bg_selector );
        } else {
            paint.setColor( Color.rgb(86, 86, 86 ) );
            setBackgroundResource( R.drawable.index_view_bg_selector_night );
        }
        invalidate();
    }

}
