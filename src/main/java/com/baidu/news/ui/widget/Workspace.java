/*
 * Lays out CardLayout children as a horizontally paged grid, with rows times columns cards per
 * screen and each screen one view width to the right of the last. Users swipe between screens:
 * onInterceptTouchEvent claims a touch once it moves sideways past the touch slop, the
 * GestureDetector's onScroll drags the content, and onFling or the up event picks a screen through
 * scrollToScreen, which computeScroll commits when the Scroller finishes. While a DragLayer
 * reports a drag, it receives every touch event instead. A reorder runs in stages: moveCard starts
 * a slide drawn from dispatchDraw, then reorderChildren rebuilds the child list, and the next
 * onLayout calls finishReorder to reveal the moved card and clear the drag indices.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.baidu.marker.WorkspaceAttributes;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;

public class Workspace extends ViewGroup implements GestureDetector.OnGestureListener {

    private static final String TAG = Workspace.class.getSimpleName();
    /**
     * Grid shape read from styled attributes in the constructor; rows * columns cards make one
     * screen for all page arithmetic.
     */
    private int rows;
    private int columns;
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * These are separate from the View's own padding, and onMeasure and onLayout use only these
     * values.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int paddingTop;
    private int cardWidth;
    private int cardHeight;

    /**
     * Delegates to getCardAt, which calls super.getChildAt, so there is no recursion; the addView
     * overrides reject non-CardLayout children so the cast there holds.
     */
    @Override
    public View getChildAt(int index) {
        return getCardAt(index);
    }

    public Workspace(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Both durations are in milliseconds. duration (400) times drawReordering and pads a
        // same-page snap, while scrollDuration (300) times the drag slide.
        duration = 400;
        scrollDuration = 300;
        pendingScreen = -1;
        dragActive = TOUCH_STATE_REST;
        pendingShow = false;
        animMode = ANIM_NONE;

        drawStartId = -1;
        dragFromIndex = -1;
        dragToIndex = -1;
        reorderPending = false;
        touchLocked = false;

        paint = new Paint();
        paint.setDither(false);
        scroller = new Scroller(getContext());

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        gestureDetector = new GestureDetector(this);

        TypedArray array = context.obtainStyledAttributes(attrs, WorkspaceAttributes.Workspace,
                defStyle, 0);
        // Styled attributes are read by index. Rows default to 3 and columns to 2, the paddings to
        // 10 px, and the spacings to 0.
        rows = array.getInt(0, 3);
        columns = array.getInt(1, 2);
        paddingTop = array.getDimensionPixelSize(5, 10);
        paddingBottom = array.getDimensionPixelSize(6, 10);
        paddingLeft = array.getDimensionPixelSize(7, 10);
        paddingRight = array.getDimensionPixelSize(8, 10);
        verticalSpacing = array.getDimensionPixelSize(9, 0);
        horizontalSpacing = array.getDimensionPixelSize(10, 0);
        array.recycle();

        // Card size here comes from the full screen size, not the measured size. For example, a
        // 1080 px screen with 10 px side paddings, 2 columns and no spacing gives (1080 - 20) / 2
        // = 530. The height also removes 25 dp and the title bar height. onMeasure uses its own
        // local sizes, so these fields only feed the getters.
        cardWidth = (Utils.getScreenWidth(context) - paddingLeft - paddingRight -
                (columns - 1) * horizontalSpacing) / columns;
        cardHeight = (Utils.getScreenHeight(context) - Utils.dpToPxFromDpi(context, 25) -
                context.getResources().getDimensionPixelSize(R.dimen.title_bar_layout_height) -
                paddingTop - paddingBottom -
                (rows - 1) * verticalSpacing) / rows;
    }

    public Workspace(final Context context) {
        this(context, null);
    }

    public Workspace(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private DragLayer dragLayer;

    /**
     * Marks that no screen change is pending; the literal -1 checks in other methods have the same
     * meaning.
     */
    private static final int INVALID_SCREEN = -1;

    private static final int TOUCH_STATE_REST = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Page count recomputed on each layout as ceil(childCount / (rows * columns)); for example, 7
     * cards in a 3x2 grid give 2.
     */
    private int screenCount;

    /**
     * Base time of every scrollToScreen animation; the extra 400 ms is added only when the target
     * is the current screen.
     */
    private int baseScrollDuration = 300;

    private final int scrollDuration;

    /**
     * Screen a scroll is heading to, or -1. When set, the index and rect helpers use it instead of
     * currentScreen, and computeScroll commits it once the Scroller is done.
     */
    private int pendingScreen;

    /**
     * Either TOUCH_STATE_REST or TOUCH_STATE_SCROLLING. It is raised by interception or dragging
     * and reset when a touch ends, a drag ends or a scroll settles.
     */
    private int dragActive;

    /**
     * Set when a card drag ends during the slide, so that finishReorder makes the moved card
     * visible again.
     */
    private boolean pendingShow;

    /**
     * Uptime at which the current animation began; 0 makes the next dispatchDraw restart the clock
     * from that frame.
     */
    private long animStartTime;

    private final int duration;

    private SelectionListener listener;

    /**
     * Page last settled on; only setCurrentScreen and computeScroll assign it.
     */
    private int currentScreen;

    private Scroller scroller;

    private int touchSlop;

    private int maxFlingVelocity;

    private GestureDetector gestureDetector;

    /**
     * Selects the dispatchDraw path: ANIM_SLIDING after moveCard, ANIM_RUNNING for drawReordering,
     * and ANIM_NONE for plain drawing.
     */
    private int animMode;

    private static final int ANIM_NONE = 2;

    private static final int ANIM_RUNNING = 1;

    private static final int ANIM_SLIDING = 4;

    /**
     * drawReordering shifts cards whose id is at least this value and within that id's page.
     * addView and the end of drawReordering set it to the child count, which is above every id
     * onLayout assigns.
     */
    private int drawStartId;

    /**
     * Child indices of the moved card and its destination; moveCard sets them and finishReorder
     * resets them to -1.
     */
    private int dragFromIndex;

    private int dragToIndex;

    /**
     * True from the moment reorderChildren rebuilds the children until the layout pass that calls
     * finishReorder.
     */
    private boolean reorderPending;

    /**
     * While true, interception claims every event and onTouchEvent forwards events to dragLayer;
     * unlockTouch clears it.
     */
    private boolean touchLocked;

    private Paint paint;

    /**
     * Links both ways, so the layer learns this workspace; a null layer throws at the setWorkspace
     * call.
     */
    public void setDragLayer(DragLayer layer) {
        dragLayer = layer;
        dragLayer.setWorkspace(this);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // During a drag, events skip this view's interception and its children, and the layer's
        // result is returned.
        if (dragLayer != null && dragLayer.isDragging()) {
            return dragLayer.onTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void setListener(final SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to the last page by child count. For example, 7 cards in a 3x2 grid give ceil(7 / 6)
     * - 1 = 1, so 5 becomes 1 and -2 becomes 0. Setting pendingScreen makes the helpers and
     * computeScroll agree on this page.
     */
    public void setCurrentScreen(int screen) {
        currentScreen = Math.max(0, Math.min(screen,
                (int) Math.ceil((double) getChildCount() / (rows * columns)) - 1));
        pendingScreen = currentScreen;
        scrollTo(currentScreen * getWidth(), 0);
        if (listener != null) {
            // The listener gets the requested screen, not the clamped currentScreen.
            listener.onSelected(screen);
        }
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // super.onMeasure records this view's own size; the loop below then forces every card,
        // GONE ones included, to one exact size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The grid arithmetic needs real sizes, so an UNSPECIFIED spec in either direction is
        // rejected.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }

        final int widthSpace = widthSize - paddingLeft - paddingRight;
        final int heightSpace = heightSize - paddingTop - paddingBottom;
        final int cardWidthSpace = widthSpace - (columns - 1) * horizontalSpacing;
        final int cardHeightSpace = heightSpace - (rows - 1) * verticalSpacing;
        // For example, width 1080, paddings of 10 and 10, 2 columns and 20 spacing give (1080 - 20
        // - 20) / 2 = 520 per card.
        final int cardWidth = cardWidthSpace / columns;
        final int cardHeight = cardHeightSpace / rows;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final CardLayout layout = getCardAt(i);
            layout.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
            final int b) {
        final int count = getChildCount();
        final int oldScreenCount = screenCount;
        final int oldCurrentScreen = currentScreen;
        int index = -1;
        int realIndex = 0;
        int x = paddingLeft;
        int y = paddingTop;

        screenCount = (int) Math.ceil((double) count / (rows * columns));
        for (int i = 0; i < count; i++) {
            final CardLayout child = getCardAt(i);
            // Ids are reset to child order on every layout, which replaces the temporary ids set
            // by moveCard.
            child.setId(i);
            // By the time i reaches dragFromIndex, that card's id has just been set to i, so
            // finishReorder runs once in this pass. It can run earlier if the card's previous id
            // equals a smaller i.
            if (reorderPending) {
                if (i == getCardAt(dragFromIndex).getId()) {
                    finishReorder();
                }
            }
            // GONE cards take no grid slot, because realIndex counts only placed cards.
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // In a 3x2 grid, realIndex 0 and 6 start pages 0 and 1 at the padded corner of
                // each page. Indices 2 and 4 start new rows, and odd indices sit one card plus
                // spacing to the right.
                if (realIndex % (rows * columns) == 0) {
                    index++;
                    x = index * getWidth() + paddingLeft;
                    y = paddingTop;
                } else {
                    if (realIndex % columns == 0) {
                        x = index * getWidth() + paddingLeft;
                        // The row step uses this card's own measured height, which is uniform
                        // because onMeasure sizes every card the same.
                        y += childHeight + verticalSpacing;
                    } else {
                        x += childWidth + horizontalSpacing;
                    }
                }
                child.layout(x, y, x + childWidth, y + childHeight);
                realIndex++;
            }
        }
    }

    public int getScreens() {
        return screenCount;
    }

    /**
     * Index of the first card on the screen shown or scrolled to; for example, pendingScreen 1 in
     * a 3x2 grid gives 6.
     */
    public int getCurScreenStartIndex() {
        int curScreen = currentScreen;
        if (pendingScreen != -1) {
            curScreen = pendingScreen;
        }
        return curScreen * rows * columns;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Scroll x of that screen's left edge, which is the page number times the view width.
     */
    public int getStartScreenWidth() {
        int curScreen = currentScreen;
        if (pendingScreen != -1) {
            curScreen = pendingScreen;
        }
        return curScreen * getWidth();
    }

    /**
     * Returns without effect when rects is null or either index is out of range. Otherwise it
     * refills rects with the current screen's card rectangles, gives cards in the span ids
     * matching their places after the move, notifies the listener, and starts the slide animation.
     */
    public void moveCard(int from, int to, List<Rect> rects) {
        if (rects == null || from < 0 || from >= getChildCount() || to >= getChildCount()
                || to < 0) {
            return;
        }
        rects.clear();
        List<Rect> childRects = getCurScreenRects();
        int start = getCurScreenStartIndex();
        int size = childRects.size();
        int min = Math.min(from, to);
        int max = Math.max(from, to);

        // The loop runs once per active, non-GONE card rect counted from the screen's first index,
        // so hidden or inactive cards shorten the walk.
        for (int i = 0; i < size; i++) {
            int curIndex = start + i;
            CardLayout childView = getCardAt(curIndex);
            // Example, from 2 to 5: card 5 gets id 4 and is the one visited at to, cards 3 and 4
            // get ids 2 and 3, and card 2 gets id 5 when the loop reaches index 5.
            if (curIndex == to) {
                getCardAt(from).setId(to);
                if (from > to) {
                    childView.setId(to + 1);
                } else {
                    childView.setId(to - 1);
                }
            } else if (curIndex < max && curIndex > min) {
                if (from > to) {
                    childView.setId(curIndex + 1);
                } else {
                    childView.setId(curIndex - 1);
                }
            }
        }
        // The rects are taken before any id change, and they hold current positions relative to
        // the screen.
        rects.addAll(childRects);
        if (listener != null) {
            listener.onRangeChanged(from, to);
        }
        dragFromIndex = from;
        dragToIndex = to;
        // A zero start time lets the next dispatchDraw stamp the clock, and invalidate brings that
        // draw.
        animStartTime = 0L;

        animMode = ANIM_SLIDING;
        invalidate();
    }

    public void unlockTouch() {
        touchLocked = false;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // An animation's first frame stamps animStartTime and counts as elapsed 0. The animated
        // modes invalidate every frame, so drawing repeats until the mode returns to ANIM_NONE.
        long elapsedTime;
        if (animStartTime == 0L) {
            elapsedTime = 0L;
            animStartTime = SystemClock.uptimeMillis();
        } else {
            elapsedTime = SystemClock.uptimeMillis() - animStartTime;
        }
        switch (animMode) {
            case ANIM_SLIDING:
                drawSliding(canvas, elapsedTime);
                invalidate();
                break;
            case ANIM_RUNNING:
                drawReordering(canvas, elapsedTime);
                invalidate();
                break;
            case ANIM_NONE:
            default:
                drawCards(canvas);
                break;
        }
    }

    /**
     * Applies the move to the real child list. The dragged card is hidden and moved within a copy
     * from dragFromIndex to dragToIndex. Active cards are re-added in the new order, and inactive
     * ones are put back at the indices they held before.
     */
    private void reorderChildren() {
        getCardAt(dragFromIndex).setVisibility(INVISIBLE);
        ArrayList<CardLayout> childrenCopy = new ArrayList<CardLayout>(
                getChildCount());
        ArrayList<Pair<Integer, View>> hiddenChildIndexes = new ArrayList<Pair<Integer, View>>();
        for (int i = 0; i < getChildCount(); i++) {
            CardLayout sense = getCardAt(i);
            // Inactive cards are set aside with their old index and skipped on the re-add.
            // addView(View, int) then inserts each at that index, or appends it when the list is
            // shorter.
            if (!sense.isCardActive()) {
                hiddenChildIndexes.add(new Pair<Integer, View>(i, getCardAt(i)));
            }
            childrenCopy.add(getCardAt(i));
        }
        CardLayout cardLayout = childrenCopy.remove(dragFromIndex);
        childrenCopy.add(dragToIndex, cardLayout);
        // Removing and adding views requests a new layout, in which onLayout sees reorderPending
        // and calls finishReorder.
        removeAllViews();
        for (CardLayout sense : childrenCopy) {
            if (sense.isCardActive()) {
                addView(sense);
            }
        }
        for (Pair<Integer, View> child : hiddenChildIndexes) {
            addView(child.second ,child.first);
        }
        reorderPending = true;
        animMode = ANIM_NONE;
        invalidate();
    }

    /**
     * After reorderChildren, the moved card sits at dragToIndex; it is made visible here only when
     * pendingShow is set, and showCard can also do this.
     */
    private void finishReorder() {
        reorderPending = false;
        if (pendingShow) {
            getCardAt(dragToIndex).setVisibility(VISIBLE);
            pendingShow = false;
        }
        if (dragLayer != null) {
            dragLayer.syncDragRect();
        }
        // Clearing the indices stops later layout passes from calling this again, because
        // reorderPending is already false.
        dragFromIndex = -1;
        dragToIndex = -1;
    }

    /**
     * Draws one frame of the slide. Visible cards whose index lies between the from and to
     * indices, inclusive, ease from their own position toward getDragTargetRect, and all other
     * cards draw normally.
     */
    private void drawSliding(Canvas canvas, long elapsedTime) {
        int count = getChildCount();
        int drawIndexMin = Math.min(dragFromIndex, dragToIndex);
        int drawIndexMax = Math.max(dragFromIndex, dragToIndex);

        for (int i = 0; i < count; i++) {
            CardLayout child = getCardAt(i);
            int sc = canvas.save();
            if (child.getVisibility() == VISIBLE) {

                if (i >= drawIndexMin && i <= drawIndexMax) {
                    long et = SystemClock.uptimeMillis() - animStartTime;
                    RectF shiftRect = getDragTargetRect(child);
                    float tx = easeOut(et, child.getLeft(), shiftRect.left,
                            scrollDuration);
                    float ty = easeOut(et, child.getTop(), shiftRect.top,
                            scrollDuration);
                    canvas.save();
                    // child.draw paints in the card's own coordinates, so translating by the eased
                    // absolute left and top places the card; drawChild applies the layout offset
                    // itself.
                    canvas.translate(tx, ty);
                    child.draw(canvas);
                    canvas.restore();
                } else {
                    drawChild(canvas, child, getDrawingTime());
                }
            }
            canvas.restoreToCount(sc);
        }
        // The last frame is still drawn at the eased end positions before reorderChildren swaps
        // the real children.
        if (elapsedTime >= scrollDuration) {
            disableDrawingCache();
            reorderChildren();
        }
    }

    private void drawReordering(Canvas canvas, long elapsedTime) {
        // After 400 ms the mode returns to ANIM_NONE, but this frame is still drawn; the new
        // drawStartId then matches no id.
        if (elapsedTime >= duration) {
            drawStartId = getChildCount();
            animMode = ANIM_NONE;
            disableDrawingCache();
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CardLayout child = getCardAt(i);
            int sc = canvas.save();

            // Cards from drawStartId up to the end of that id's page ease from getShiftRect back
            // to their own place. For example, in a 3x2 grid, drawStartId 7 gives 7 - 7 % 6 + 6 =
            // 12, so ids 7 to 12 move. This branch does not check visibility; the other branch
            // does.
            if (child.getId() >= drawStartId && (child.getId() <= drawStartId - drawStartId %
                    (rows * columns) + rows * columns)) {
                float tx;
                float ty;
                long et = SystemClock.uptimeMillis() - animStartTime;
                RectF shiftRect = getShiftRect(child);
                tx = easeOut(et, shiftRect.left, child.getLeft(), duration);
                ty = easeOut(et, shiftRect.top, child.getTop(), duration);
                canvas.save();
                canvas.translate(tx, ty);
                child.draw(canvas);
                canvas.restore();

            } else if (getCardAt(i).getVisibility() == VISIBLE) {
                drawChild(canvas, child, getDrawingTime());
            }
            canvas.restoreToCount(sc);
        }
    }

    private void drawCards(Canvas canvas) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getCardAt(i);
            if (child.getVisibility() == VISIBLE) {
                drawChild(canvas, child, getDrawingTime());
            }
        }
    }

    /**
     * Start point of a card in drawReordering. An active card starts at the next active card's
     * bounds, or, when none follows, at one slot past the card: the next page, the next row's left
     * edge, or the next column. An inactive card starts at its own bounds and so does not move.
     */
    private RectF getShiftRect(CardLayout cardView) {
        boolean visible = false;
        int indexOfChild = indexOfChild(cardView);

        if (cardView.isCardActive()) {
            indexOfChild++;

            while (indexOfChild < getChildCount()) {
                if (getCardAt(indexOfChild).isCardActive()) {
                    visible = true;
                    break;
                }
                indexOfChild++;
            }

            if (visible) {
                View nextView = getCardAt(indexOfChild);
                return new RectF(nextView.getLeft(), nextView.getTop(), nextView.getRight(),
                        nextView.getBottom());
            } else {
                // With no active card after it, indexOfChild equals the child count. For example,
                // 5 children in a 3x2 grid give 5 % 6 = 5 and 5 % 2 = 1, so the rect sits one card
                // width to the right.
                if (indexOfChild % (rows * columns) == 0) {
                    return new RectF(cardView.getRight(), 0, cardView.getRight() + cardView
                            .getWidth(), 0 + cardView.getHeight());
                } else {
                    if (indexOfChild % columns == 0) {
                        return new RectF(0, cardView.getBottom(), 0 + cardView.getWidth(),
                                cardView.getBottom() + cardView.getHeight());
                    } else {
                        return new RectF(cardView.getLeft() + cardView.getWidth(),
                                cardView.getTop(), cardView.getLeft() + 2 * cardView.getWidth(),
                                cardView.getTop() + cardView.getHeight());
                    }
                }
            }
        } else {
            return new RectF(cardView.getLeft(), cardView.getTop(), cardView.getRight(),
                    cardView.getBottom());
        }
    }

    /**
     * Slide target for a card. The dragged card goes to the card at dragToIndex. Other cards take
     * the bounds of the nearest active card one step toward dragFromIndex, searching no further
     * than that index. Inactive cards, and cards with no target found, stay put.
     */
    private RectF getDragTargetRect(CardLayout cardView) {
        RectF result = new RectF(cardView.getLeft(), cardView.getTop(), cardView.getRight(),
                cardView.getBottom());
        if (!cardView.isCardActive()) {
            return result;
        }
        int indexOfChild = indexOfChild(cardView);
        View targetView = null;
        if (indexOfChild != dragFromIndex) {
            // Example, from 5 to 2: card 3 scans 4 and then 5 and takes card 4's bounds, so cards
            // 2 to 4 each shift one slot forward while card 5 moves to slot 2.
            if (dragFromIndex > dragToIndex) {
                indexOfChild++;
                while (indexOfChild <= dragFromIndex) {
                    if (getCardAt(indexOfChild).isCardActive()) {
                        targetView = getCardAt(indexOfChild);
                        break;
                    }
                    indexOfChild++;
                }
            } else {
                indexOfChild--;
                while (indexOfChild >= dragFromIndex) {
                    if (getCardAt(indexOfChild).isCardActive()) {
                        targetView = getCardAt(indexOfChild);
                        break;
                    }
                    indexOfChild--;
                }
            }
        } else {
            targetView = getCardAt(dragToIndex);
        }
        if (targetView != null) {
            result.left = targetView.getLeft();
            result.top = targetView.getTop();
            result.right = targetView.getRight();
            result.bottom = targetView.getBottom();
        }
        return result;
    }

    // Cubic ease-out from start to end, clamped so it never overshoots end.
    static float easeOut(float time, float start, float end, float duration) {
        float change = end - start;
        // Time is normalised to t / d - 1, which runs from -1 to 0, so (t^3 + 1) rises from 0 to
        // 1; halfway, -0.5 gives 0.875 of the change. Past the duration the factor passes 1, so at
        // twice the duration it is 2, which the clamp below stops.
        time = time / duration - 1.0f;
        float result = change * (time * time * time + 1.0f) + start;
        if (change > 0 && result > end) {
            result = end;
        } else if (change < 0 && result < end) {
            result = end;
        }
        return result;
    }

    @Override
    public void addView(View child) {
        if (child instanceof CardLayout) {
            super.addView(child);
            // Each add sets drawStartId to the child count, which is above every child index.
            drawStartId = getChildCount();
        } else {
            throw new IllegalArgumentException(
                    "A Sense Workspace can only have CardLayout children.");
        }
    }

    public CardLayout getCardAt(int index) {
        return (CardLayout) super.getChildAt(index);
    }

    @Override
    public void addView(View child, int index) {
        if (child instanceof CardLayout) {
            // An index at or past the end appends, which reorderChildren relies on when putting
            // inactive cards back at their old indices.
            if (index < getChildCount()) {
                super.addView(child, index);
            } else {
                super.addView(child);
            }
            drawStartId = getChildCount();
        } else {
            throw new IllegalArgumentException(
                    "A Sense Workspace can only have CardLayout children.");
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // This becomes onTouchEvent's result for ACTION_DOWN, which keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // result stays true for locked touches and for moves while scrolling, so those are
        // intercepted without passing through the switch.
        boolean result = true;
        if (!touchLocked) {
            final int action = ev.getAction() & MotionEvent.ACTION_MASK;
            // Moves are examined only while at rest; once scrolling, every move is intercepted
            // directly.
            if (action != MotionEvent.ACTION_MOVE
                    || dragActive == TOUCH_STATE_REST) {
                final float x = ev.getX();
                final float y = ev.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = x;
                        touchDownY = y;
                        // A down during a settle stops the Scroller where it is, so the finger
                        // takes over from that scroll position.
                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                        }
                        dragActive = TOUCH_STATE_REST;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        disableDrawingCache();
                        dragActive = TOUCH_STATE_REST;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int xd = (int) Math.abs(x - touchDownX);
                        int yd = (int) Math.abs(y - touchDownY);
                        boolean xMoved = xd > touchSlop;
                        boolean yMoved = yd > touchSlop;
                        // Only sideways movement beyond touchSlop starts scrolling; vertical-only
                        // movement leaves the event with the children.
                        if (!xMoved && !yMoved) {
                            break;
                        }
                        if (xMoved) {
                            dragActive = TOUCH_STATE_SCROLLING;
                            enableDrawingCache();
                        }
                        break;
                }
                // Down, up and cancel all leave dragActive at rest and are not intercepted; only
                // the move that crosses the slop returns true.
                result = dragActive != TOUCH_STATE_REST;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (touchLocked) {
            dragLayer.onTouchEvent(ev);
            return true;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        boolean result = gestureDetector.onTouchEvent(ev);

        // Up and cancel always snap, even after onFling has chosen a screen; that second
        // scrollToScreen call is ignored because the Scroller is still running.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapToNearestScreen();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Turns on child drawing caches in the cards when a sideways scroll or screen change starts;
     * disableDrawingCache turns drawing-with-cache off again when it settles.
     */
    void enableDrawingCache() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i >= currentScreen - 1 || i <= currentScreen + 1) {
                CardLayout layout = getCardAt(i);
                layout.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
                layout.setChildrenDrawnWithCacheEnabled(true);
                layout.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    void disableDrawingCache() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getCardAt(i).setChildrenDrawnWithCacheEnabled(false);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap that reaches the workspace's own touch handling asks the listener to dismiss.
        if (listener != null) {
            listener.onDismiss();
        }
        return false;
    }

    private boolean handleDrag(MotionEvent ev) {
        // A single-pointer scroll forces the scrolling state even if interception never set it,
        // for example when no child took the down.
        if (ev.getPointerCount() == 1) {
            dragActive = TOUCH_STATE_SCROLLING;
        }
        if (dragActive == TOUCH_STATE_SCROLLING) {
            final float x = ev.getX();
            // The shift is measured from the last x, which is then stored, so touchDownX tracks
            // the finger during the drag.
            int dx = (int) (touchDownX - x);
            touchDownX = x;
            // On screen 0, a rightward drag that would scroll past the left edge is dropped; for
            // example, scrollX 10 with dx -30 would reach -20, so nothing moves.
            if (dx < 0 && getScrollX() + dx < 0 && getCurScreenIndex() == 0) {
                scrollBy(0, 0);
            } else {
                scrollBy(dx, 0);
            }
        }
        return true;

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return handleDrag(e2);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Holds the down position while at rest, then the latest x during a drag, because handleDrag
     * overwrites it.
     */
    private float touchDownX;

    private float touchDownY;

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. While the Scroller runs, its offset is applied
        // and another frame is requested. Once it stops, a pending screen is committed, clamped to
        // 0 through childCount - 1, and the caches and touch state are reset.
        if (scroller == null || !scroller.computeScrollOffset()) {
            if (pendingScreen != INVALID_SCREEN) {
                int oldIndex = currentScreen;
                currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
                pendingScreen = INVALID_SCREEN;
                disableDrawingCache();

                dragActive = TOUCH_STATE_REST;
            }
        } else {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only flings during a scroll count. Faster than 400 px/s to the right goes back one
        // screen, faster than that to the left goes forward, and anything slower snaps;
        // scrollToScreen clamps the target to the page range.
        if (dragActive == TOUCH_STATE_SCROLLING) {
            if (velocityX > 400.0f && currentScreen > 0) {
                scrollToScreen(currentScreen - 1);
            } else if (velocityX < -400.0f
                    && currentScreen < getChildCount() - 1) {
                scrollToScreen(currentScreen + 1);
            } else {
                snapToNearestScreen();
            }
        }
        return true;
    }

    public final void scrollToNextScreen() {
        // scrollToScreen clamps the target to the page range and ignores the call while a scroll
        // is still animating.
        if (currentScreen < getChildCount() - 1) {
            scrollToScreen(currentScreen + 1);
        }
    }

    public final void scrollToPreviousScreen() {
        if (currentScreen > 0) {
            scrollToScreen(currentScreen - 1);
        }
    }

    /**
     * Collects the bounds of non-GONE active cards on the current or pending screen, shifted left
     * by page times width so they are relative to that screen. For example, page 1 of a 3x2 grid
     * covers children 6 to 11, or fewer if the list is shorter, and none if the list ends before
     * 6.
     */
    public ArrayList<Rect> getCurScreenRects() {
        ArrayList<Rect> rects = new ArrayList<Rect>();
        int curScreen = currentScreen;
        if (pendingScreen != -1) {
            curScreen = pendingScreen;
        }
        int start = rows * curScreen * columns;
        int end = Math.min((curScreen + 1) * rows * columns - 1, getChildCount() - 1);
        for (int i = start; i <= end; i++) {
            CardLayout child = getCardAt(i);
            if (child.getVisibility() != View.GONE && child.isCardActive()) {
                Rect rect = child.getRect();
                Rect tmp = new Rect();
                tmp.left = rect.left - getWidth() * curScreen;
                tmp.top = rect.top;
                tmp.right = rect.right - getWidth() * curScreen;
                tmp.bottom = rect.bottom;
                rects.add(tmp);
            }
        }
        return rects;
    }

    public void showCard(int index) {
        getCardAt(index).setVisibility(View.VISIBLE);
    }

    /**
     * Clears the card's touch listener, ends any workspace scroll, returns to rest, and tells the
     * listener to refresh.
     */
    public void onCardDragEnd(CardLayout view) {
        view.setOnTouchListener(null);
        if (animMode == ANIM_SLIDING) {
            // A start time of 300, long past on the uptime clock, makes the next frame's elapsed
            // time exceed scrollDuration, so drawSliding finishes and reorderChildren runs at
            // once.
            animStartTime = scrollDuration;
            pendingShow = true;
        }
        dragActive = TOUCH_STATE_REST;
        if (scroller != null) {
            scroller.abortAnimation();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public int getCurScreenIndex() {
        return currentScreen;
    }

    /**
     * Ignored while a scroll is still animating. Otherwise the target is clamped to 0 through
     * screenCount - 1 and stored in pendingScreen for computeScroll, and the listener gets the
     * clamped value. Focus is cleared only when the page changes.
     */
    void scrollToScreen(int screen) {
        if (scroller.isFinished()) {
            enableDrawingCache();

            int newScreen = Math.max(0, Math.min(screen, screenCount - 1));
            boolean isChanged = newScreen != currentScreen;
            pendingScreen = newScreen;
            if (listener != null) {
                listener.onSelected(pendingScreen);
            }

            View focusedChild = getFocusedChild();
            if (focusedChild != null && isChanged) {
                focusedChild.clearFocus();
            }

            int pageDelta = Math.abs(newScreen - currentScreen);
            // Moving to another page takes 300 + 1 = 301 ms, while snapping back to the same page
            // takes 300 + 400 = 700 ms.
            int totalDuration = baseScrollDuration + (pageDelta == 0 ? duration : 1);

            // For example, target 2 with width 1080 and scrollX 1500 gives delta 2160 - 1500 =
            // 660.
            int delta = newScreen * getWidth() - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, totalDuration);
            invalidate();
        }
    }

    private void snapToNearestScreen() {
        int whichScreen = getScrollX();
        // Adding half a width rounds to the nearest page. With width 1080, scrollX 1600 gives 2140
        // / 1080 = 1, and 1700 gives 2240 / 1080 = 2.
        int deltaX = whichScreen + getWidth() / 2;
        whichScreen = deltaX / getWidth();
        scrollToScreen(whichScreen);
    }

    public ArrayList<CardLayout> getChilds() {
        // Builds a new list of the cards in child order, so changing the list does not add or
        // remove views.
        ArrayList<CardLayout> childs = new ArrayList<CardLayout>(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            childs.add(getCardAt(i));
        }
        return childs;
    }

}
