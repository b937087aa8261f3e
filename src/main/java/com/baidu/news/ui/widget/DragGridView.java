/*
 * A grid whose cells can be long-pressed and dragged as a floating bitmap added through the
 * WindowManager, reordering the ChannelGridAdapter2 items as the finger passes over other cells. A
 * DOWN in onInterceptTouchEvent records the source cell and grab offsets and installs a long-click
 * listener; startDrag then creates the floating image, after which onTouchEvent sends moves to
 * onDragMove and updateDragTarget and UP to onDragRelease. When linked by setListenerGridviewRect
 * to a second grid, dragging outside this grid moves a placeholder item through the other grid's
 * list, and release reports the source and insert positions, or the out-of-area drop, to the
 * listeners. The first and last cells can be pinned.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.ui.ChannelGridAdapter2;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.util.ArrayList;

public class DragGridView extends GridView {
	private boolean doTouch; // Do touch event
	private boolean editMode; // in edit mode
	/**
	 * Placeholder put into the linked grid's list to mark where a dragged item would land; created
	 * once on first use and reused for every insertion.
	 */
	private NavigateItem emptyItem;

	private WindowManager.LayoutParams layoutParams; // parames of mWindowManager.
	private WindowManager windowManager; // WindowManager
	private ImageView moveImage; // item ImageView
	private DragMarker exChangeListener;

	private Vibrator vibrator;

	private int rawOffsetX; // offset to screen x
	private int rawOffsetY; // offset of screen y

	/**
	 * Cell where the current gesture started; this is the position reported to listeners on
	 * release.
	 */
	int dragSrcPosition; // the src position of the dragging
	private int dragPosition; // the current position of the dragging
	/**
	 * Cell the dragged item currently occupies in the adapter; compared with dragPosition to
	 * decide when to move it.
	 */
	private int previousPosition;
	private int grabOffsetX; // offset of view x
	private int grabOffsetY; // offset of view y

	private NavigateItem startMoveItem;
	String tag = "DragGridView";
	private int startMovePosition = 0;
	private int titleBarHeight = 0;

	private ScrollView parentScrollView;
	private int moveImageWidth;
	private int moveImageHeight;
	private DragGridView listenerGridView; // outsideGridView

	/**
	 * When false, hovering over another cell updates the positions but leaves the adapter order
	 * untouched.
	 */
	private boolean changeable = true;
	/**
	 * Scroll band for onDragMove: a y outside topBound..bottomBound makes the grid select, and so
	 * scroll to, the drag position.
	 */
	int topBound;
	int bottomBound;
	/**
	 * Index in the linked grid where the placeholder sits; meaningful only while inserted is true.
	 */
	private int insertPosition = 0;
	private boolean inserted = false;

	int downX;
	int downY;

	private boolean lastPositionMoveAble = true;
	private boolean firstPositionMoveAble = true;
	private OnDragViewListener outOfEreaListener;
	private DragPositionListener directSortFinishListener;
	private boolean canDrag = true;
	private boolean editState = false;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		doTouch = true;
		editMode = false;
		emptyItem = null;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		titleBarHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_layout_height);
	}

	/**
	 * the top manage controls the whole page can drag or not
	 * 
	 * @param canDrag
	 */
	public void setCanDragOP(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public void setChangeAble(boolean changeable) {
		this.changeable = changeable;
	}

	public void setLastPositionMoveAble(boolean moveAble) {
		this.lastPositionMoveAble = moveAble;
	}

	public void setFirstPositionMoveAble(boolean moveAble) {
		this.firstPositionMoveAble = moveAble;
	}

	public boolean getFirstPositionMoveAble(){
		return this.firstPositionMoveAble;
	}
	/**
	 * Checks against this grid's own adapter and first-cell setting.
	 */
	public boolean isFixedPosition(int position) {
		return isFixedPosition(position, this.firstPositionMoveAble, null);
	}

	/**
	 * A cell is fixed only when it is position 0, the supplied flag says the first cell cannot
	 * move, and ChannelUtils marks its item as recommended; a null adapter falls back to this
	 * grid's one, and with no adapter at all nothing is fixed.
	 */
	public boolean isFixedPosition(int position, boolean firstPositoinMoveAble,
			ListAdapter adapter) {
		if (adapter == null) {
			adapter = this.getAdapter();
		}

		return (adapter != null && !(firstPositoinMoveAble)
				&& (position == 0) && ((ChannelUtils
				.isRecommended((NavigateItem) adapter.getItem(position)))));
	}

	
	public int getStartMove() {
		return startMovePosition;
	}
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	public boolean getEditMode() {
		return editMode;
	}
	
	public void setDoTouch(boolean doTouch) {
		this.doTouch = doTouch;
	}
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts as true, so the grid intercepts whenever no branch below replaces it, for example
		// on a DOWN over a fixed first cell.
		boolean result = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// All three positions start at the touched cell, so nothing moves until the finger
			// reaches another cell.
			dragPosition = dragSrcPosition = previousPosition = pointToPosition(downX, downY);

			if (dragPosition == INVALID_POSITION) {
				result = super.onInterceptTouchEvent(ev);
			} else {
				AppLog.logDetail(tag, "===== onInterceptTouchEvent dragPosition=" + dragPosition+",getCount()-1="+(getCount()-1));
				// A pinned last cell gets plain GridView handling and no drag setup.
				if (isLastFixedPosition(dragPosition)) {
					result = super.onInterceptTouchEvent(ev);
				} else if (!isFixedPosition(dragPosition)){
					// The child index is the adapter position minus the first visible position,
					// since GridView only holds views for visible rows.
					ViewGroup layout = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
					// The grab offset is where the finger sits inside the cell, and the raw offset
					// turns view coordinates into screen ones: a touch at (120, 80) in a cell
					// whose top-left is (100, 60), with the grid at screen y 300, gives grab (20,
					// 20) and raw (0, 300).
					grabOffsetX = downX - layout.getLeft();
					grabOffsetY = downY - layout.getTop();
					rawOffsetX = (int) (ev.getRawX() - downX);
					rawOffsetY = (int) (ev.getRawY() - downY);
					result = startDragIfAllowed(ev, layout);
				}
			}
		} else {
			// After a gesture that began on a fixed first cell, later events keep the true result
			// and stay intercepted.
			if (!isFixedPosition(dragPosition)) {
				result = super.onInterceptTouchEvent(ev);
			}
		}

		return result;
	}

	public NavigateItem getStartMoveItem() {
		return startMoveItem;
	}

 
	/**
	 * Both branches return the plain GridView intercept result; only when dragging is allowed is a
	 * long-click listener bound to the touched cell installed first.
	 */
	public boolean startDragIfAllowed(MotionEvent ev, ViewGroup layout) {
		boolean result = false;
		if (canDrag == false) {
			result = super.onInterceptTouchEvent(ev);
		} else {
			this.setOnItemLongClickListener(new DragItemLongClickListener(this, layout));
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}

	final boolean isLastFixedPosition(int position) {
		return (!lastPositionMoveAble && (position == (getCount() - 1)));
	}
	public void zoomView(View view) {
		// Grows the view to 1.4 times its size from its top-left corner over 500 ms, and fillAfter
		// keeps it enlarged.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, 0, 0);
		scaleAnimation.setDuration(500);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);
		view.startAnimation(scaleAnimation);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean isEventHandledInThisMethod = true;

		// Drag handling runs only once a floating image exists, the drag began on a real cell and
		// touches are enabled; in both branches the GridView still receives the event afterwards.
		if ((moveImage != null) && (dragPosition != INVALID_POSITION)
				&& (doTouch)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AppLog.logDetail(tag, "=====ACTION_DOWN onHide ==");
				onHide((int) ev.getX(), (int) ev.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				onDragMove((int) ev.getX(), (int) ev.getY(),
						(int) ev.getRawX(), (int) ev.getRawY());
				break;
			case MotionEvent.ACTION_UP:
				AppLog.logDetail(tag, "=====ACTION_UP ==");
				removeMoveImage();
				onDragRelease((int) ev.getX(), (int) ev.getY(),
						(int) ev.getRawX(), (int) ev.getRawY());
				break;
			case MotionEvent.ACTION_CANCEL:
				removeMoveImage();
				// A cancelled gesture takes the placeholder out of the linked grid and clears the
				// highlight in both grids, so no empty slot is left behind.
				if (inserted && listenerGridView != null) {
					((ChannelGridAdapter2) listenerGridView.getAdapter()).getItems().remove(emptyItem);
					((ChannelGridAdapter2) listenerGridView.getAdapter()).setSelected(-1, true);
					((ChannelGridAdapter2) listenerGridView.getAdapter()).notifyDataSetChanged();
				}
				((ChannelGridAdapter2) getAdapter()).setSelected(-1, true);
				inserted = false;
				insertPosition = 0;
				break;
			}
			isEventHandledInThisMethod = super.onTouchEvent(ev);
		} else {
			isEventHandledInThisMethod = super.onTouchEvent(ev);
		}

		return isEventHandledInThisMethod;
	}

	public void startDrag(Bitmap bm, int x, int y) {
		// Any earlier floating image is removed first, so only one window view exists at a time.
		removeMoveImage();
		vibrator.vibrate(10);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Same formula as onDragMove: with the example offsets above and x, y of (120, 80), the
		// image's top-left lands on screen at (100, 360).
		layoutParams.x = x - grabOffsetX + rawOffsetX;
		layoutParams.y = y - grabOffsetY + rawOffsetY;

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// NOT_TOUCHABLE keeps touches flowing to the grid instead of the floating window, and
		// LAYOUT_IN_SCREEN lets the raw screen coordinates be used directly.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.windowAnimations = 0;

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);

		// Second copy of the bitmap that is never added to the window; it outlives removeMoveImage
		// and is handed to the out-of-area listener on release.
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bm);
		moveImageWidth = bm.getWidth();
		moveImageHeight = bm.getHeight();

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(iv, layoutParams);
		moveImage = iv;
		zoomView(moveImage);

	}
	private ImageView dragImage; // for inside insert and swap

	/**
	 * Called on every move; dragPosition is refreshed only at the end, so a newly entered cell is
	 * acted on during the following move event.
	 */
	private void updateDragTarget(int x, int y, int rawx, int rawy) {
		ChannelGridAdapter2 adapter = (ChannelGridAdapter2) getAdapter();
		if (dragPosition < getAdapter().getCount()) {
			// Moves the item from the cell it occupies to the hovered cell unless that cell is
			// pinned; previousPosition follows even when reordering is turned off.
			if ((dragPosition != previousPosition)
					&& !isLastFixedPosition(dragPosition)
					&& !isFixedPosition(dragPosition)) {
				
				if (changeable) {
					adapter.moveItem(previousPosition, dragPosition);
				}
				previousPosition = dragPosition;
			} else if (listenerGridView != null && isOutOfArea(x, y)) {
				int temp = 0;
				if (parentScrollView != null) {
					if (listenerGridView.getAdapter().getCount() % 3 == 1) {
						AppLog.logDetail(tag,"====mUserTopicGridView.getAdapter().getCount()%3=0 mMoveImageHight="+ moveImageHeight );
						temp = rawy - listenerGridView.getTop() - 50- (moveImageHeight / 2) -moveImageHeight+ parentScrollView.getScrollY();
					} else {
						temp = rawy- listenerGridView.getTop() - 50- (moveImageHeight / 2)+ parentScrollView.getScrollY();
					}
				} else {
					// out of area: map the raw position into the listener grid view
					temp = rawy - listenerGridView.getTop() - 50- moveImageHeight;
				}

				// The placeholder is placed only when the mapped point lies within the linked
				// grid's bounds and on a real, unpinned cell of it.
				if (listenerGridView.isInsideGrid(rawx, temp)) {
					if (emptyItem == null) {
						emptyItem = new NavigateItem(-1, "", true);
					}

					int targetPosition = listenerGridView.pointToPosition(rawx, temp);
					if(targetPosition != INVALID_POSITION) {
						AppLog.logDetail(tag,"====mUserTopicGridView.dragPosition="+ targetPosition);
						if ((!listenerGridView	.isLastFixedPosition(targetPosition))
								&& (!isFixedPosition(targetPosition, listenerGridView
										.getFirstPositionMoveAble(),
										listenerGridView.getAdapter()))) {
							ArrayList<NavigateItem> itemList = ((ChannelGridAdapter2) listenerGridView
									.getAdapter()).getItems();
							// Removing before re-adding moves an existing placeholder instead of
							// adding a second one.
							if (!itemList.contains(emptyItem)) {
								itemList.add(targetPosition, emptyItem);
							} else {
								itemList.remove(emptyItem);
								itemList.add(targetPosition, emptyItem);
							}
							insertPosition = targetPosition;
							inserted = true;
							((ChannelGridAdapter2) listenerGridView.getAdapter()).setSelected(targetPosition, false);
						}
					}
				}
			}
		}

		// A point between cells leaves dragPosition unchanged.
		int pos = pointToPosition(x, y);	
		if (pos != INVALID_POSITION) {
			dragPosition = pos;
		}

	}

	public void onDragMove(int x, int y, int rawx, int rawy) {

		if (moveImage != null) {
			layoutParams.alpha = 0.8f;
			layoutParams.x = x - grabOffsetX + rawOffsetX;
			layoutParams.y = y - grabOffsetY + rawOffsetY;
			windowManager.updateViewLayout(moveImage, layoutParams);
		}
		this.updateDragTarget(x, y, rawx, rawy);
		// Selecting the drag position scrolls the grid when the finger leaves the band between
		// topBound and bottomBound.
		if ((y < topBound) || (y > bottomBound)) {
			this.setSelection(dragPosition);
		}
	}
	
	/**
	 * Runs on a DOWN that reaches onTouchEvent while an image exists; records the start cell and
	 * highlights it, keeping the previous dragPosition when the point hits no cell.
	 */
	private void onHide(int x, int y) {
		AppLog.logDetail(tag, "=====onHide ==");
		ChannelGridAdapter2 adapter = (ChannelGridAdapter2) this.getAdapter();
		int position = pointToPosition(x, y);
		if (position != INVALID_POSITION) {
			dragPosition = position;
			startMovePosition = position;
		}
		adapter.setSelected(dragPosition, true);

	}


	/**
	 * Does nothing when no image is shown, so it can be called repeatedly.
	 */
	public void removeMoveImage() {
		if (moveImage != null) {
			windowManager.removeView(moveImage);
			moveImage = null;
		}
	}

	/**
	 * Clears the highlight, then settles the drop: with a placeholder and a release outside this
	 * grid it removes the placeholder and reports source and insert positions; with a placeholder
	 * but a release inside, it only removes it and refreshes the linked grid; without one, a
	 * release outside reports the bitmap copy and raw coordinates.
	 */
	public void onDragRelease(int x, int y, int rawx, int rawy) {
		ChannelGridAdapter2 adapterPre = (ChannelGridAdapter2) (this.getAdapter());
		adapterPre.setSelected(-1, true);
		if (inserted) {
			if ((listenerGridView != null)
					&& (isOutOfArea(x, y))) {
				((ChannelGridAdapter2) this.listenerGridView.getAdapter()).getItems().remove(emptyItem);
				notifyDirectSort(this, dragSrcPosition, insertPosition);
			} else if (listenerGridView != null) {
				((ChannelGridAdapter2) this.listenerGridView.getAdapter()).getItems().remove(emptyItem);
				((ChannelGridAdapter2) this.listenerGridView.getAdapter()).setSelected(-1, true);
				((ChannelGridAdapter2) this.listenerGridView.getAdapter()).notifyDataSetChanged();
			}
			AppLog.logDetail(tag, "====mInsertPosition=" + insertPosition+ " dragSrcPosition:" + dragSrcPosition);
		} else if (isOutOfArea(x, y)) {
			AppLog.logDetail(tag, "====outof area");
			notifyOutOfArea(this, dragImage, moveImageWidth, dragSrcPosition, rawx, rawy);
		} else {
			AppLog.logDetail(tag, "====in area");
		}
		// Insert state is reset on every release so the next drag starts without a placeholder.
		inserted = false;
		insertPosition = 0;
	}
	
	/**
	 * Uses view-local coordinates with right and bottom edges exclusive, so a point exactly at
	 * getWidth() already counts as outside.
	 */
	public boolean isOutOfArea(int x, int y) {
		Rect frame = new Rect();
		frame.left = 0;
		frame.top = 0;
		frame.right = this.getWidth();
		frame.bottom = this.getHeight();
		return !frame.contains(x, y);
	}

	/**
	 * Unlike isOutOfArea, compares against this grid's bounds in its parent's coordinates, which
	 * is the space updateDragTarget maps its point into.
	 */
	public boolean isInsideGrid(int x, int y) {
		Rect frame = new Rect();
		frame.left = this.getLeft();
		frame.top = this.getTop();
		frame.right = this.getRight();
		frame.bottom = this.getBottom();
		AppLog.logDetail(tag, "======getLeft=" + this.getLeft()+ ",getTop=" + this.getTop() + ",right="+ this.getRight() + ",bottom="+ this.getBottom() + "rawx=" + x +",rawy="+y);
		return frame.contains(x, y);
	}

	public DragMarker getExChangeListener() {
		return exChangeListener;
	}
	
	public void setExChangeListener(DragMarker listener) {
		this.exChangeListener = listener;
	}

	public void setEditState(boolean editState) {
		this.editState = editState;
	}
	
	
	/**
	 * notifyOutOfArea.
	 * 
	 * @param view
	 *            dragged view
	 * @param moveImageWidth
	 * @param mStartMovePosition
	 * @param x
	 * @param y
	 */
	public void notifyOutOfArea(DragGridView view, ImageView moveImageView,int moveImageWidth, int mStartMovePosition, int x, int y) {
		if (outOfEreaListener != null) {
			outOfEreaListener.onDragViewChanged(view, moveImageView,moveImageWidth, mStartMovePosition, x, y);
		}
	}

	/**
	 * attached view missed.
	 * 
	 * @param listener
	 */
	public void setOnOutofEreaListener(OnDragViewListener listener) {
		outOfEreaListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A very large AT_MOST height makes GridView measure every row, so the grid takes its full
		// content height and can sit inside a ScrollView without scrolling itself.
		int wMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, wMeasureSpec);
	}

	public void setListenerGridviewRect(DragGridView grid) {
		listenerGridView = grid;
	}

	/**
	 * notifyDirectSort.
	 * 
	 * @param view
	 *            this grid view
	 * @param startPosition
	 *            startPosition
	 * @param endPosition
	 *            endPosition
	 */
	private void notifyDirectSort(DragGridView view, int startPosition,int endPosition) {
		if (directSortFinishListener != null) {
			directSortFinishListener.onDragPositionChanged(view, startPosition,endPosition);
		}
	}

	/**
     * 
     * directSortFinishListener.
     * 
     * @param listener
     *            listener
     */
	public void setDirectSortFinishListener(DragPositionListener listener) {
		this.directSortFinishListener = listener;
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

}
