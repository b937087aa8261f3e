/*
 * Inflates the cover layout and shows a CoverItem's title, summary and type label. Its
 * CoverHandler applies changes in message order: setCoverNews posts SHOW_NEWS_DATA, AUTO_SHOW
 * triggers slideOut, and RESET_BACKGROUND, posted by CoverAnimationListener after the slide ends,
 * recycles the background bitmap. Vertical drags go to the GestureCallback, and clicks on the
 * registered child views go to the CoverStateListener.
 */
package com.baidu.news.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

/**
 * 闪屏封面查看类
 */
public class CoverView extends FrameLayout implements View.OnClickListener  {

	private CoverStateListener eventListener = null;

	private View contentView = null;// 封面内容View

	private ImageView backgroundImage = null;// 封面背景图片

	private TextView titleView = null;// 封面标题

	private TextView summaryView = null;// 封面摘要

	private ImageView newsLogo = null;// 封面标签logo

	private ImageView arrowButton = null;

	private CoverItem newsEntity = null;// 封面数据

	final static int AUTO_SHOW = 0;// 自动隐藏
	final static int RESET_BACKGROUND = 1;// 恢复背景图
	final static int SHOW_NEWS_DATA = 2;// 设置封面数据

	/**
	 * True between onAnimationStart and onAnimationEnd of a slide; CoverAnimationListener sets it.
	 */
	volatile boolean isAnimating = false;

	/**
	 * Raw screen coordinates taken at ACTION_DOWN and on later moves. Only downRawY is read by the
	 * drag logic, and ACTION_UP moves it to the release point.
	 */
	int downRawX;
	int lastRawX;

	int downRawY;
	int lastRawY;
	protected int touchSlop;
	private int screenWidth;
	private int titleMaxWidth;


	private GestureDetector gestureDetector = null;	
	private GestureDetector.SimpleOnGestureListener gestureListener = new CoverGestureListener(this);
	
	private int autoHideDelay = 4500;// 闪屏自动隐藏延时

	/**
	 * 设置事件监听
	 * 
	 * @param listener
	 */
	public void setEventListener(CoverStateListener listener) {
		eventListener = listener;
	}

	public CoverView(Context context) {
		super(context);
		initViews(context, null);
	}

	public CoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/**
	 * Field initializers run before initViews, so the handler exists as soon as construction
	 * finishes; it binds to the looper of the thread that constructs the view.
	 */
	Handler handler = new CoverHandler(this);


	private void initViews(Context context, AttributeSet attrs) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Width available for line counting: the screen width minus cover_news_txt_margin on both
		// sides, e.g. 1080 − 2×24 = 1032 px.
		this.titleMaxWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.cover_news_txt_margin) * 2;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.cover_view, null);
		titleView = (TextView) contentView.findViewById(R.id.txtViewTitle);
		titleView.setOnClickListener(this);
		summaryView = (TextView) contentView.findViewById(R.id.txtViewSummary);
		summaryView.setOnClickListener(this);
		newsLogo = (ImageView) contentView.findViewById(R.id.btnSubjectLogo);
		newsLogo.setOnClickListener(this);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		backgroundImage = (ImageView) contentView
				.findViewById(R.id.imgViewBackground);
		arrowButton = (ImageView) contentView.findViewById(R.id.imgGotoHome);
		arrowButton.setOnClickListener(this);
		addView(contentView);
	}


	/**
	 * 设置封面数据
	 * 
	 * @param entity
	 */
	final void setNews(CoverItem entity) {
		if (entity != null) {
			setNewsEntity(entity);
			AppLog.logInfo("Cover", "setNews entities.getTitle():" + entity.getTitle());
			setTitleAndSummary(entity.getTitle(), entity.getSummary());
		} else {
			showDefaultCover();
			AppLog.logInfo("Cover", "setNews reset!!!!");
		}
	}
	
	
	/**
	 * 设置封面新闻数据
	 * 
	 * @param entity
	 */
	public void setCoverNews(CoverItem entity){
		if (handler != null) {
			Message msg = handler.obtainMessage(CoverView.SHOW_NEWS_DATA,
					entity);		
			handler.sendMessage(msg);	
		}
	}

	/**
	 * Redraws the cover once new cover news has been set.
	 */
	public void updateCover() {
		requestLayout();
		invalidate();
	}

	/**
	 * 取消自动隐藏封面
	 */
	public void cancelAutoHide(){
		if (handler != null) {
			handler.removeMessages(CoverView.AUTO_SHOW);
		}
	}

	// 移动动画
	private Animation createSlideAnimation(View slideView, int direction) {
		int moveX = slideView.getLeft();
		int moveX2 = slideView.getRight();
		Animation slideAnimation = null;
		float distancePercent = 1;
		if (direction == 0 /*LEFT*/) {
			slideAnimation = new TranslateAnimation(0, -(slideView.getWidth() + moveX), 0, 0);
			float minus = Math.abs(-(slideView.getWidth() + moveX));
			distancePercent = minus / slideView.getWidth();
		} else if (direction == 1 /*RIGHT*/) {
			slideAnimation = new TranslateAnimation(moveX, 0, 0, 0);
			float minus = Math.abs(moveX);
			distancePercent = minus / slideView.getWidth();
		}
		if (distancePercent==0) {
			distancePercent =1;
		}
		slideAnimation.setDuration((long) (distancePercent * 600));
		// The listener gets the same direction, so only a leftward slide hides the view and
		// schedules background recycling.
		slideAnimation.setAnimationListener(new CoverAnimationListener(this, direction));
		AppLog.logInfo("cover", "left:"+moveX+"  right:"+moveX2 + " distance:" + distancePercent);
		Interpolator in = getInterporator();
		slideAnimation.setInterpolator(in);
		return slideAnimation;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Asks parents not to intercept on every event, so the cover keeps receiving vertical
		// drags; it then defers to the default interception.
		requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	
	boolean isMoved = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isOk = true;
		// When the detector reports an event handled, such as a qualifying upward fling, handling
		// stops here; other events update the drag state and then reach the superclass.
		if (gestureDetector!=null && gestureDetector.onTouchEvent(event)) {
			isOk = true;
			return isOk;
		}
		switch (event.getAction()) {
		case  MotionEvent.ACTION_DOWN:
			downRawX = (int) event.getRawX();
			lastRawX = downRawX;

			downRawY = (int) event.getRawY();
			lastRawY = downRawY;
			lastRawY = (int) event.getRawY();
			isMoved = false;
			// Returning true on ACTION_DOWN keeps the later MOVE and UP events of this gesture
			// coming to this view.
			return isOk;
		case  MotionEvent.ACTION_MOVE:
			int curY = (int) event.getRawY();
			// downRawY - curY is positive for upward drags. For example, down at 900, now at 850,
			// with slop 16 gives 50, reported through onTapAt as a 50 px pull. A downward drag
			// past the slop calls onSwipeFinished on every such move event.
			if (downRawY - curY > touchSlop) { 
				if (touchMoveListener != null) {
					touchMoveListener.onTapAt(event, downRawY - curY);
				}
				isMoved = true;
			}  else if(downRawY - curY <= -touchSlop){
				if (touchMoveListener != null) {
					touchMoveListener.onSwipeFinished();
				}
			}
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();

			AppLog.logInfo("cover", "lastDownY:" + downRawY + "  curY:"+curY + " mTouchSlop:"+touchSlop +" isMove:"+isMoved);
			break;
			
		case  MotionEvent.ACTION_UP:
			// On release after an upward drag, the final pull distance goes to onTapAt once more;
			// a release without movement reports nothing.
			if (touchMoveListener != null && isMoved) {
				touchMoveListener.onTapAt(event, (int) (downRawY - event.getRawY()));
			}
			AppLog.logInfo("cover", "CoverView_onTouchEvent_Image:isMove:" + isMoved + "  listener:" + (eventListener == null));
			isMoved = false;
			
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			break;
		}

		isOk = super.onTouchEvent(event);
		return isOk;
	}


	GestureCallback touchMoveListener = null;
	
	public void setTouchMoveEvent(GestureCallback listener) {
		touchMoveListener = listener;
	}
	

	/**
	 * 获取加速器
	 * @return
	 */
	private Interpolator getInterporator() {
		return new AccelerateInterpolator(2.0f);
	}

	public void slideOut() {
		// Removes any queued AUTO_SHOW first, so that message cannot start a second slide after
		// this one.
		cancelAutoHide();
		contentView.startAnimation(createSlideAnimation(contentView, 0/*LEFT*/));
	}

	/**
	 * Shows the bundled default image and strings and hides the type logo; newsEntity is left
	 * unchanged.
	 */
	public void showDefaultCover() {

		backgroundImage.setImageResource(R.drawable.default_cover);;
		setTitleAndSummary(
				getContext().getString(R.string.default_cover_title),
				getContext().getString(R.string.default_cover_summary));
		newsLogo.setVisibility(View.GONE);
	}

	public ImageView getImgView() {
		return backgroundImage;
	}
	
	public ImageView getNewsLogo() {
		return newsLogo;
	}
	
	public ImageView getArrowBtn() {
		return arrowButton;
	}

	public TextView getTitleTextView(){
		return titleView;
	}
	
	public TextView getSummaryTextView(){
		return summaryView;
	}
	
	public void hideArrow(){
		arrowButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * The summary shows only when the title fits on one line within titleMaxWidth; a title of two
	 * or more lines hides it, and an empty summary is hidden as well. An empty title is cleared
	 * but still lets the summary show.
	 */
	private void setTitleAndSummary(String title, String summary) {
		boolean isShowSummary = true;
		
		if (TextUtils.isEmpty(title)) {
			titleView.setText("");
		} else {
			int lineOfTitle = Utils.getTextLines(titleView, titleMaxWidth, title);
			if (lineOfTitle > 1) {
				isShowSummary = false;
			}
			titleView.setText(title);	
		}
		
		
		if (isShowSummary) {
			if (TextUtils.isEmpty(summary)) {
				summaryView.setText("");
				summaryView.setVisibility(View.GONE);
			} else {
				summaryView.setText(summary);
				summaryView.setVisibility(View.VISIBLE);
			}
		} else {
			summaryView.setVisibility(View.GONE);
		}	
	}


	/**
	 * The logo shows only for type "z", or for type "news" with news_type "0", "1" or "2".
	 * shouldShowLogo and setLogoByType must accept the same pairs, or a visible logo would keep
	 * its previous image.
	 */
	private void setNewsEntity(CoverItem entity) {

		this.newsEntity = entity;
		if (this.newsEntity == null) {
			newsLogo.setVisibility(View.GONE);
		} else {
			if (shouldShowLogo(this.newsEntity)) {
				setLogoByType(this.newsEntity.getType(),
						this.newsEntity.getNewsType());
				newsLogo.setVisibility(View.VISIBLE);
			} else {
				newsLogo.setVisibility(View.GONE);
			}
		}
	}

	private void setLogoByType(String type, String newType) {
		if ("z".equals(type)) {// 专题
			newsLogo.setImageResource(R.drawable.label_zhuanti);
		} else {
			if ("news".equals(type)) {// 新闻
				if ("2".equals(newType)) {
					newsLogo.setImageResource(R.drawable.label_gushi);
				} else if ("1".equals(newType)) {
					newsLogo.setImageResource(R.drawable.label_shijue);
				} else if ("0".equals(newType)) {
					newsLogo.setImageResource(R.drawable.label_texie);
				}
			}
		}
	}

	private boolean shouldShowLogo(CoverItem entity) {
		if (entity != null) {
			String type = entity.getType();
			String newType = entity.getNewsType();
			if ("z".equals(type)) {// 专题
				return true;
			}
			if ("news".equals(type)) {// 新闻
				if ("2".equals(newType) || "1".equals(newType)
						|| "0".equals(newType)) {
					return true;
				}
			}

		}
		return false;
	}

	public CoverItem getNewsEntity() {
		return newsEntity;
	}


	/**
	 * 删除背景图片
	 */
	public void recycleBackground() {
		// Recycles the bitmap behind the background drawable when it is a BitmapDrawable, then
		// clears both the background and the image so the view no longer points at it. The image
		// bitmap itself is only dropped, not recycled.
		if (backgroundImage != null && backgroundImage.getBackground() != null && backgroundImage.getBackground() instanceof BitmapDrawable) {
			BitmapDrawable bm = (BitmapDrawable)backgroundImage.getBackground();
			if (bm!=null) {
				Bitmap bitmap = bm.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}	
			}
		}
		if (backgroundImage != null) {
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage.setImageBitmap(null);	
		}
	} 


	@Override
	public void onClick(View view) {
		// Title, summary and logo call onCoverSwitch, the arrow calls onCoverOpen and the
		// background id calls onCoverClose; without a listener, nothing happens.
		int viewId = view.getId();
		if (viewId == R.id.imgViewBackground) {
			if (eventListener != null) {
				eventListener.onCoverClose();
			}
		} else if(viewId == R.id.txtViewTitle
				||viewId == R.id.txtViewSummary
				|| viewId == R.id.btnSubjectLogo) {
			if (eventListener != null) {
				eventListener.onCoverSwitch();
			}
		} else if(viewId == R.id.imgGotoHome) {
			if (eventListener != null) {
				eventListener.onCoverOpen();
			}
		}
	}

}
