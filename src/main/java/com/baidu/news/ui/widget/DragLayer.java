/*
 * Overlay layout that carries a card being dragged across the screens of a Workspace. While
 * dragCard is set, it intercepts every touch and keeps the drag image centered under the finger.
 * On each move it either asks the workspace to move the card into the slot under the image's
 * center or, near the left or right edge, queues a delayed scroll through DragScrollHandler. A
 * scroll refreshes screenRects and startIndex from the workspace, and a move into a slot sets
 * moved, which blocks further moves until syncDragRect clears it. An up or cancel event ends the
 * drag, restores the card in the workspace and hides the layer.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * 管理events,拖拽和drop
 *
 */
public class DragLayer extends RelativeLayout {

    /**
     * log tag.
     */
    private static final String TAG = DragLayer.class.getSimpleName();

    /**
     * 拖动图片.
     */
    protected ImageView dragImage = null;

    /**
     * 拖动源.
     */
    protected CardLayout dragCard = null;

    /**
     * 拖动图片的bitmap.
     */
    private Bitmap dragBitmap = null;

    /**
     * 所有卡片的容器.
     */
    private Workspace workspace = null;

    /**
     * 拖动矩形(相对位置).
     */
    private Rect dragRect = new Rect();

    /**
     * 当前屏幕rect.
     */
    private ArrayList<Rect> screenRects = new ArrayList<Rect>();

    /**
     * 当前屏幕上卡片重新移动过的flag.
     */
    private boolean moved = false;

    /**
     * 滚动处理.
     */
    private Handler handler = new DragScrollHandler(this);

    /**
     * 开始图标index.
     */
    private int startIndex;

    /**
     * 边界宽度.
     */
    private int edgeWidth = Utils.dipToPx(getContext(), 25.0f);

    public DragLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layer starts hidden, and endDrag sets it back to INVISIBLE after every drag.
        setVisibility(INVISIBLE);
    }

    /**
     * Passes a null attribute set and style 0 to the three-argument constructor.
     */
    public DragLayer(Context context) {
        this(context, null, 0);
    }

    /**
     * 返回是否正在拖动.
     * 
     * @return true 正在拖动/false 没有在拖动.
     */
    public boolean isDragging() {
        // A non-null dragCard is the one marker of an active drag; interception, touch handling
        // and endDrag all depend on it.
        return dragCard != null;
    }

    /**
     * 设置卡片容器.
     */
    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragImage != null) {
            // Puts the drag image back at the last dragged rectangle after each layout pass, so a
            // relayout does not move it to where the parent's rules would place it.
            dragImage.layout(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag, every event is taken from the child views and routed to onTouchEvent.
        return (dragCard != null) || super.onInterceptTouchEvent(ev);
    }

    /**
     * 拖动结束.
     */
    private void endDrag() {
        setVisibility(INVISIBLE);
        // Drops any pending previous-screen (1) and next-screen (2) scroll, so no scroll fires
        // after the drop.
        handler.removeMessages(1);
        handler.removeMessages(2);
        // The workspace calls come before dragCard is cleared because they still read the card and
        // its id.
        workspace.onCardDragEnd(dragCard);
        workspace.showCard(dragCard.getId());
        workspace.unlockTouch();
        // The bitmap is recycled here and the reference cleared, so it cannot be drawn after the
        // drag ends.
        if ((dragBitmap != null) && !dragBitmap.isRecycled()) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        dragCard = null;
        dragImage = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touched = true;
        if (dragCard == null) {
            touched = super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            // Masking keeps only the action type and drops the pointer-index bits.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragImage != null) {
                        // left and top are offsets from the image's current position that center
                        // it on the touch point. For example, touch x 300, image left 200 and
                        // bitmap width 100 give left = 300 - 200 - 50 = 50, so the image spans 250
                        // to 350, centered on 300.
                        int left = (int) event.getX() - dragImage.getLeft()
                                - (dragBitmap.getWidth() / 2);
                        int top = (int) event.getY() - dragImage.getTop()
                                - (dragBitmap.getHeight() / 2);
                        dragRect.left = dragImage.getLeft() + left;
                        dragRect.top = dragImage.getTop() + top;
                        dragRect.right = dragRect.left + dragBitmap.getWidth();
                        dragRect.bottom = dragRect.top + dragBitmap.getHeight();
                        dragImage.layout(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
                    }
                    // Called even when there is no image; updateDragScroll then does nothing.
                    updateDragScroll((int) event.getX());
                    // Move events return here without reaching the RelativeLayout handler.
                    return touched;
                case MotionEvent.ACTION_UP:

                    endDrag();

                    return touched;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel ends the drag like up, but then also passes the event to the
                    // superclass, while up returns at once.
                    endDrag();
                    break;
                default:
                    break;
            }
            touched = super.onTouchEvent(event);
        }
        return touched;
    }

    /**
     * 更新拖动矩形.
     */
    void syncDragRect() {
        // Clearing moved lets updateDragScroll reposition the card again, and dragRect is reloaded
        // from the image's current bounds.
        moved = false;
        if (dragImage != null) {
            dragRect.left = dragImage.getLeft();
            dragRect.top = dragImage.getTop();
            dragRect.right = dragImage.getRight();
            dragRect.bottom = dragImage.getBottom();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 更新拖动滚动情况.
     * 
     * @param x 横坐标
     */
    private void updateDragScroll(int x) {
        // After one move, further moves are ignored until syncDragRect resets moved.
        if (!moved && (dragImage != null)) {

            // This local rectangle hides the field and is built from the image's laid-out bounds.
            Rect dragRect = new Rect(dragImage.getLeft(), dragImage.getTop(), dragImage.getRight(),
                    dragImage.getBottom());
            int rectCount = screenRects.size(), i;
            // Finds the first slot containing the image's center whose overall index, startIndex
            // plus the slot number, is not the card's own id. For example, startIndex 8 and slot 2
            // give index 10, which is skipped if the card's id is 10.
            for (i = 0; i < rectCount; ++i) {
                if (screenRects.get(i).contains(dragRect.centerX(), dragRect.centerY())
                        && ((startIndex + i) != dragCard.getId())) {
                    break;
                }
            }

            // 重新定位位置
            if (i < rectCount) {
                int nowScreenStartIndex = dragCard.getId();
                int newPosition = startIndex + i;
                // The card's id serves as its current index, and the current screen's rectangles
                // go along with the move.
                workspace.moveCard(nowScreenStartIndex, newPosition, screenRects);
                moved = true;
            } else {
                // Edges are checked only when the center is over no other slot.
                boolean atLeft = isAtLeftEdge(x);
                boolean atRight = isAtRightEdge(x);
                // 消息1: 滚动到上一屏; 消息2: 滚动到下一屏; 延迟400毫秒
                if (atLeft || atRight) {
                    // The hasMessages checks keep at most one pending scroll per direction, so
                    // repeated move events at the edge neither stack scrolls nor restart the 400
                    // ms delay.
                    if (atLeft) {
                        if (!handler.hasMessages(1)) {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(1),
                                    400L);
                        }
                    }
                    if (atRight) {
                        if (!handler
                                .hasMessages(2)) {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(2),
                                    400L);
                        }
                    }
                } else {
                    // Leaving both edge bands cancels any pending scroll in either direction.
                    handler.removeMessages(2);
                    handler.removeMessages(1);
                }
            }

        }
    }

    /**
     * 是否在左边界.
     * 
     * @param x 横坐标
     * @return 是否在左边界
     */
    private boolean isAtLeftEdge(int x) {
        // For example, with a left of 0 and an edgeWidth of 50 px, any x up to 50 counts as the
        // left edge; an unmeasured layer (width 0) never reports an edge.
        int edge = getLeft() + edgeWidth;
        return (getMeasuredWidth() > 0) && (x <= edge);
    }

    /**
     * 是否在右边界.
     * 
     * @param x 横坐标
     * @return 是否右边界
     */
    private boolean isAtRightEdge(int x) {
        int measuredWidth = getMeasuredWidth();
        // Mirrors the left band: with left 0, width 1080 and edgeWidth 50, any x from 1030 up
        // counts as the right edge.
        int edge = getLeft() + measuredWidth - edgeWidth;
        return (measuredWidth > 0) && (x >= edge);
    }

    /**
     * 拖动滚动到下一屏.
     */
    final void scrollToNextScreen() {
        workspace.scrollToNextScreen();
        // Reloads the slot rectangles and the first index for the screen now showing, so slot
        // matching follows the scroll.
        screenRects.clear();
        screenRects.addAll(workspace.getCurScreenRects());
        startIndex = workspace.getCurScreenStartIndex();
        // Clears any next-screen message still queued, so each wait at the edge causes one scroll;
        // the next move event at the edge can queue another.
        handler.removeMessages(2);
    }

    /**
     * 拖动滚动到上一屏.
     *
     */
    final void scrollToPrevScreen() {
        workspace.scrollToPreviousScreen();
        screenRects.clear();
        screenRects.addAll(workspace.getCurScreenRects());
        startIndex = workspace.getCurScreenStartIndex();
        // Same as for the next screen, but clears message 1.
        handler.removeMessages(1);
    }

}
