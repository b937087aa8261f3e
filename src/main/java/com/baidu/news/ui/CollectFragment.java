/*
 * Shows collected news in a list. On creation it fills the list from locally stored collects
 * through CollectPresenter, then asks the presenter for a server refresh if the user is logged in.
 * Results come back as messages to CollectHandler, which replaces or appends to mNews, stores the
 * paging time in mTime and updates the footer. Scrolling near the end calls loadNextPage, which
 * requests the page after mTime only while mHasMore is set and the presenter is not already
 * loading. Item clicks open NewsDetailActivity with up to ten items starting at the clicked one,
 * and NewsEvent removals are applied as they arrive.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.account.UserAccountManager;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.error.DataException;
import com.baidu.news.error.EmptyDataException;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.event.NewsEvent;
import com.baidu.news.event.PlayEvent;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import de.greenrobot.event.EventBus;

public class CollectFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        Animation.AnimationListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, ImageLoadingListener {
    
    /**
     * Message codes that CollectPresenterCallback sends to CollectHandler: refresh success,
     * refresh error, next-page success and next-page error.
     */
    public static final int MSG_REFRESH_COMPLETE = 1;  
    public static final int MSG_REFRESH_ERROR = 2;
    public static final int MSG_LOADNEXT_COMPLETE = 3;
    public static final int MSG_LOADNEXT_ERROR = 4;
    
    private RelativeLayout titleBarLayout = null;
    private ImageButton closeButton = null;
    private ImageButton navigationButton = null;
    private TextView titleView = null;
    private ImageButton refreshButton = null;
    private View titleDivider = null;
    private ImageView refreshProgress = null;
    private AnimationDrawable refreshAnimationDrawable = null;
    
    private PullToRefreshAdapterViewBase pullRefreshView = null;
    
    /**
     * True until onActivityCreated has loaded the list. The first onResume after creation then
     * skips its reload and sets the flag back to true, so only later resumes reload the local
     * collects.
     */
    private boolean isNeedRefreshVisibility = true;
    
    /**
     * Paging cursor taken from each non-empty result. "0" means no page has arrived yet, and both
     * end-of-list checks in onScrollStateChanged refuse to load the next page while it is still
     * "0".
     */
    String mTime = "0";
    
    ListView listView = null;
    private ImageView mEmptyView = null;
    private TextView mMoreTextView = null;
    private View mFooter = null;

    NewsListAdapter<CollectNews> mAdapter = null;
    /**
     * Backing list passed to the adapter. CollectHandler, reloadCollectList and onEventMainThread
     * change it in place and then call notifyDataSetChanged.
     */
    ArrayList<CollectNews> mNews = new ArrayList<CollectNews>();
    private CollectPresenter mPresenter = null;
    
    private Animation animationIn = null;
    private Animation animationOut = null;
    
    private int mNewNewsCount = 0;
    
    private Theme mThemeMode = null;
    private GestureDetector mGestureDetector = null;
    
    ImageView mFootProgressBar;
    
    private String mFromPageid = null;
    
    RelativeLayout listFrame = null;
    
	/**
	 * Set by updateFooter from each result's hasMore flag; loadNextPage and both scroll triggers
	 * require it.
	 */
	private boolean mHasMore = false;
	/**
	 * Set true on SCROLL_STATE_IDLE and false during touch scrolling or a fling. Only the
	 * end-of-list check at the bottom of onScrollStateChanged reads it.
	 */
	private boolean mIsScrolling = false;
	/**
	 * Filled by onScroll: one past the last visible position, and the total row count as the list
	 * reports it, which includes the footer row.
	 */
	private int mLastVisibleIndex;
	private int mItemCount;
	
	/**
	 * Set when a NewsEvent removes an item. onDestroy posts a PlayEvent only if this is set.
	 */
	private boolean mChanged = false;
    
    /**
     * Handles gestures on the title bar; a double tap scrolls the list back to the top.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new CollectGestureListener(this);
    private String mLoadDoneString = "";
    private String mLoadNextString ;
    private int mHead = 0;
    private View refreshLayout = null;
    
    /**
     * Created along with the fragment so that onCreate can hand it to CollectPresenter, whose
     * callback posts every result to it.
     */
    private Handler handler = new CollectHandler(this);

	
	/**
	 * Picks a toast from the type of msg.obj. The checks run in this order, so an object that
	 * matches an earlier type gets that message. A null message is ignored, and an object that
	 * matches none of the types, null included, gets the network message.
	 */
	public void showErrorToast(Message msg){
        if(msg==null){
            return;
        }
        
        if(msg.obj instanceof ErrorCodeException){
            Toast.makeText(context, context.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
            
        }else if(msg.obj instanceof ParseException2){
            Toast.makeText(context, context.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
            
        }else if(msg.obj instanceof EmptyDataException){
            Toast.makeText(context, context.getString(R.string.nologin_error), Toast.LENGTH_SHORT).show();
        }else if(msg.obj instanceof DataException){
            // A DataException is treated as a lost login: the presenter logs the account out
            // before the toast is shown.
            mPresenter.syncAccount();
            Toast.makeText(context, context.getString(R.string.comment_bduss_invalid), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, context.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
        }
	    
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The presenter has to exist before onActivityCreated, reloadCollectList and the click
        // handlers use it.
        mPresenter = new CollectPresenter(context, handler);
        mGestureDetector = new GestureDetector(context, mGestureListener); 
        
        // Registered here and unregistered in onDestroy, so NewsEvents reach the fragment for its
        // whole lifetime.
        registerEventBus();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater2 = this.getActivity().getLayoutInflater();
        
        // Fills the inherited contentContainer that initViews searches. Its background is the
        // cover drawable from CoverBlurManager.
        contentContainer = (ViewGroup)inflater2.inflate(R.layout.collect, null);
        contentContainer.setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
        initViews();
        return contentContainer;
    }

    /**
     * Replaces mNews with the presenter's local collects, which already carry like and read flags,
     * re-applies the theme and then redraws the list.
     */
    private void reloadCollectList(){
        mNews.clear();
        mNews.addAll(mPresenter.getCollectNews());
        applyTheme();
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logMessage("InfoFragment onActivityCreated");
        
        if (isNeedRefreshVisibility) {
            reloadCollectList();
            isNeedRefreshVisibility = false;
        }
        
        // The footer starts in the finished state until a refresh result says otherwise. A server
        // refresh is requested only for a logged-in user, so a logged-out user sees only the local
        // collects.
        updateFooter(false);
        if (this.isLoggedIn())
            mPresenter.refreshCollect(false);
    }
    
    /**
     * Guarded by isLoading, so a second tap on the refresh button while a request is pending does
     * nothing.
     */
    public void pullToRefresh(){
        if (!mPresenter.isLoading()) {
            hideRefreshIndicator(true);
            mPresenter.refreshCollect(false);
        }
    }
    
    public boolean isLoggedIn(){
        UserAccountManager manager = UserAccountManager.getInstance();
        return manager.isLoggedIn();
    }
    
    @Override
    public void onDestroy(){
        // Posted before teardown and only when at least one collected item was removed during this
        // fragment's life.
        if(mChanged){
            EventBus.getDefault().post(new PlayEvent());
        }
        
        super.onDestroy();
        // loadNextPage checks for a null presenter.
        mPresenter = null;
        mNews.clear();
        unregisterEventBus();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * Needs contentContainer to be inflated first. It binds the title bar, the list, the footer
     * and the adapter, and wires this fragment as their listener.
     */
    private void initViews() {
        animationIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        animationIn.setAnimationListener(this);
        animationOut.setAnimationListener(this);
        
        titleBarLayout = (RelativeLayout) contentContainer.findViewById(R.id.title_bar_layout);
        
        closeButton = (ImageButton) contentContainer.findViewById(R.id.close_button);
        closeButton.setVisibility(View.VISIBLE);
        
        navigationButton = (ImageButton) contentContainer.findViewById(R.id.navigation_image_button);
        navigationButton.setVisibility(View.GONE);
        
        titleView = (TextView) contentContainer.findViewById(R.id.title_text_view);
        refreshButton = (ImageButton) contentContainer.findViewById(R.id.refresh_image_button);
        titleDivider = contentContainer.findViewById(R.id.title_bar_divider);
        titleView.setText(R.string.my_collect);
        
        closeButton.setOnClickListener(this);
        titleBarLayout.setOnTouchListener(this);
        refreshButton.setOnClickListener(this);
        refreshProgress = (ImageView) contentContainer.findViewById(R.id.refresh_progress_bar);
        
        refreshLayout = contentContainer.findViewById(R.id.refresh_layout);
        refreshLayout.setVisibility(View.VISIBLE);
        // The refresh button and the spinner are hidden from the start, and hideRefreshIndicator
        // keeps them hidden.
        refreshButton.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.GONE);
        
        pullRefreshView = (PullToRefreshAdapterViewBase) contentContainer.findViewById(R.id.pull_refresh_list);
        pullRefreshView.setOnRefreshListener(this);
        // Pull-down mode is set but pulling is disabled, so only onActivityCreated and the refresh
        // button start a refresh.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullRefreshView.setPullToRefreshEnabled(false);
        // The cast assumes the layout's pull_refresh_list is a PullToRefreshListView.
        listView = ((PullToRefreshListView)pullRefreshView).getRefreshableView();
        listView.setSelector(R.drawable.transparent);

        listFrame = (RelativeLayout) contentContainer.findViewById(R.id.list_frame);
        mEmptyView = (ImageView) contentContainer.findViewById(R.id.empty_view);
        // The ListView shows this image whenever the adapter has no rows.
        listView.setEmptyView(mEmptyView);
        listView.setDividerHeight(0);
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        
        View footer = inflater.inflate(R.layout.news_list_footer, null);
        // The footer is added as selectable, so onItemClick has to skip it by comparing the
        // clicked view with mFooter.
        listView.addFooterView(footer, null, true);
        mMoreTextView = (TextView) footer.findViewById(R.id.footer_text);
        mMoreTextView.setText(R.string.click_load_more);
        
        mFooter = footer;
        mFootProgressBar = (ImageView)footer.findViewById(R.id.footer_progress_bar);
        mFootProgressBar.setBackgroundResource(R.drawable.refresh_loading);
        
        // Posted rather than run directly, so the footer's frame animation starts after this setup
        // has returned.
        handler.post(new FooterAnimationStarter(this));
        mHead = context.getResources().getDimensionPixelSize(R.dimen.info_list_header_height);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnLongClickListener(this);

        Utils.doNothing(listView);
        
        mAdapter = new NewsListAdapter<CollectNews>(context, mNews, 1);
        mAdapter.setEditMode(true, this.getActivity());
        listView.setAdapter(mAdapter);
        
        // Texts that updateFooter switches between for the has-more and finished states.
        this.mLoadDoneString = context.getResources().getString(R.string.loading_done_hint);
        this.mLoadNextString = context.getResources().getString(R.string.loading_load_next_hint);
    }
    
    /**
     * Records whether more pages exist. If the footer exists, it either shows the load-next text,
     * leaving the spinner as it is, or hides the text behind the done string and removes the
     * spinner.
     */
    public void updateFooter(boolean hasMoreNews) {
		
		mHasMore = hasMoreNews;
		if(mMoreTextView != null){
		    AppLog.logMessage("canloadnext = "+hasMoreNews);
			if (mHasMore) {
			    mMoreTextView.setVisibility(View.VISIBLE);
			    mMoreTextView.setText(mLoadNextString);
			} else {
				mMoreTextView.setVisibility(View.INVISIBLE);
				mMoreTextView.setText(mLoadDoneString);
				mFootProgressBar.setVisibility(View.GONE);
			}
		}
	}
    
    @Override
    public void onStart() {
        super.onStart();
        
        AppLog.logMessage("onStart");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Skips exactly one reload after onActivityCreated; see the field comment.
        if (isNeedRefreshVisibility) {
            reloadCollectList(); 
        } else {
            isNeedRefreshVisibility = true;
        }
    }
    
    /**
     * Reads the theme from preferences on every call. Any value other than LIGHT gets the night
     * resources.
     */
    private void applyTheme() {
        mThemeMode = mPresenter.getThemeMode();
        if (mThemeMode == Theme.LIGHT) {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_selector);
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector);
            refreshProgress.setBackgroundResource(R.drawable.titlebar_refresh_loading);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_color));
            titleDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_color));
            
            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            if(mFooter != null){
                mFooter.setBackgroundResource(R.drawable.info_news_list_selector);
            }
            
            mEmptyView.setImageResource(R.drawable.recommend_list_my_collect_empty);
            
            listFrame.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
        } else {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_backgroud_night_color));
            closeButton.setBackgroundResource(R.drawable.setting_page_title_bar_close_night_selector);
            refreshButton.setImageResource(R.drawable.title_refresh_btn_selector_night);
            refreshProgress.setBackgroundResource(R.drawable.titlebar_refresh_loading_night);
            titleView.setTextColor(getResources().getColor(R.color.title_bar_title_night_color));
            titleDivider.setBackgroundColor(getResources().getColor(R.color.title_bar_bottom_divider_night_color));
            
            listView.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
            if(mFooter != null){
                mFooter.setBackgroundResource(R.drawable.info_news_list_selector_night);
            }
            
            mEmptyView.setImageResource(R.drawable.night_mode_recommend_list_my_collect_empty);
            
            listFrame.setBackgroundColor(getResources().getColor(R.color.list_bg_color_night));
        }
    }
    
    @Override
    public void onClick(View v) {
        // The navigation button is hidden in initViews, but it and the close button both finish
        // the activity with the same slide-out transition.
        switch (v.getId()) {
            case R.id.navigation_image_button:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
                break;
            case R.id.close_button:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
                break;
            case R.id.refresh_image_button:
                pullToRefresh();
                break;
            default:
                break;
          
        }        
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the list position into an index in mNews. The footer is excluded, because its
        // index equals mNews.size() and mNews.get would fail.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && view != mFooter) {
            // Collapses any expanded row before leaving the list.
            stopPlayingAnimations();           
            CollectNews news = mNews.get(index);
            if (news != null) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                ArrayList<News> subnews = new ArrayList<News>(mNews.size());
                int len = mNews.size();
                // at most 10 news, starting at the clicked one
                int pagesize = Math.min(len - index, 10);
                List<CollectNews> list = mNews.subList(index, index + pagesize);
                for (News kpic : list) {
                    subnews.add(kpic);
                }
                
                intent.putExtra("news_list", subnews);
                // The clicked item is always first in the passed sublist, so the start index is 0.
                intent.putExtra("index_in_list", 0);
                intent.putExtra("news_from", 2);
                intent.putExtra("news_type", news.type);
                startActivityForResult(intent, 1001);
                
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.stay);

                // Logs the index in mNews, not the raw list position.
                mPresenter.logClick(index, news.newsId, mFromPageid, news.type);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Two triggers can load the next page. When scrolling stops within five rows of the end:
		// with 20 news and the footer, mItemCount is 21, so a mLastVisibleIndex of 16 passes 16 +
		// 5 >= 21. During a touch scroll or fling, the next page loads only once the end is
		// exactly reached. Both triggers need a received page (mTime not "0") and mHasMore.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			
			mIsScrolling = true;
			if (mLastVisibleIndex + 5 >= mItemCount && mItemCount != 0 && !mTime.equals("0")) {
				if (mHasMore) {
					loadNextPage();
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mIsScrolling = false;
			
			// A touch scroll collapses any expanded row.
			stopPlayingAnimations();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mIsScrolling = false;
			
			break;
		default:
			break;
		}
		
		if(!mIsScrolling && mLastVisibleIndex == mItemCount && mItemCount != 0  && !mTime.equals("0")){
   		 if (mHasMore) {
   			 loadNextPage();
   		 }
   	 }
   }
    
    /**
	 * load next page of news
	 */
	protected void loadNextPage() {
		// Starts a request only if the presenter exists and is not loading, the user is logged in
		// and more pages exist. The footer shows loading only when requestNextPage reports that
		// the request started.
		AppLog.logDetail("CollectFragment", "====startLoadNext="+mTime + ",mHashMore="+mHasMore);
		if (mPresenter != null && !mPresenter.isLoading()&& isLoggedIn() && mHasMore) {
			boolean ret = mPresenter.requestNextPage(mTime);
			if(!ret){
			    setFooterLoading(false);
			}else{
			    setFooterLoading(true);
			}
		}else{
		    setFooterLoading(false);
		}
	}
		
	/**
	 * hideRefreshIndicator hides the title-bar refresh button and spinner whatever flag it is
	 * given. The footer then shows either the refreshing text with the spinner or the pull-up text
	 * without it.
	 */
	protected void setFooterLoading(boolean loading) {
        hideRefreshIndicator(loading);
		
		if (loading) {
			mMoreTextView.setText(R.string.refreshing_label);
			mMoreTextView.setVisibility(View.VISIBLE);
			mFootProgressBar.setVisibility(View.VISIBLE);
		} else {
			mMoreTextView.setText(R.string.pull_up_load_more);
			mMoreTextView.setVisibility(View.VISIBLE);
			mFootProgressBar.setVisibility(View.GONE);
		}
	}

    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	// Example: first visible 10 with 7 rows visible gives 17, one past the last visible
    	// position.
    	mLastVisibleIndex = firstVisibleItem + visibleItemCount;
		mItemCount = totalItemCount;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public boolean onLongClick(View view) {
        // Returns false so that long clicks are not consumed here.
        return false;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }

    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Title bar touches go to the gesture detector. Returning true consumes the down event, so
        // the detector also receives the later events it needs to recognise a double tap.
        switch(v.getId()){
            case R.id.title_bar_layout:
                this.mGestureDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }
    }



	/**
	 * Hides both title-bar indicators on every call, whatever the argument.
	 */
	void hideRefreshIndicator(boolean hideLoading) {
		refreshButton.setVisibility(View.GONE);
		refreshProgress.setVisibility(View.GONE);
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    	
    	
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
    
    private void stopPlayingAnimations(){
        if(mAdapter!=null){
            if (mAdapter.isExpanded()) {
                mAdapter.collapse();
            }
        }
    }
    
    /**
     * EventBus delivers this event on the main thread because of the method name. A non-null news
     * is removed by equality and marks the list as changed, and the list is redrawn in either
     * case.
     */
    public void onEventMainThread(NewsEvent event) {
        if (event.news != null) {
            mChanged = true;
            mNews.remove(event.news);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    private void registerEventBus() {
        // Registers only for NewsEvent.
        EventBus.getDefault().register(this, NewsEvent.class);
    }
    
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
