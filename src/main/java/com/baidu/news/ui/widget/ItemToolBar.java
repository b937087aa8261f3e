/*
 * Provides the collect, like and dislike buttons shown under a news list item. bind stores the
 * news item with the position, channel id and source used for stats and collecting, then sets each
 * button's selected state from the collect, like and dislike managers. A click goes through
 * onClick to collectNews, likeNews or dislikeNews, which write to the matching manager, refresh
 * the button, show a toast and record stats. Un-collecting a CollectNews can also hide the bar,
 * drop the item from the list given to bind and ask the RefreshListener to refresh. setViewMode
 * and setListStyleViewMode swap drawables and text colors between light and night themes.
 */
package com.baidu.news.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.collect.CollectManager;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.dislike.DislikeStore;
import com.baidu.news.dislike.DislikeStoreHolder;
import com.baidu.news.like.LikeManager;
import com.baidu.news.like.LikeManagerProvider;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * T is the element type of the list passed to the five-argument bind; the bar only removes the
 * bound news from that list.
 */
@SuppressLint ("NewApi")
public class ItemToolBar<T> extends LinearLayout implements View.OnClickListener {

	private Context context;
	
    private CollectManager collectManager;

    private LikeManager likeManager;
    
    private DislikeStore dislikeManager;
    
    private LogService statsManager;
    
    // Set by bind and read by every click handler, so bind has to run before the first click.
    private News news;
    
    private View rootView;
    
    private LinearLayout collectLayout;

    private ImageView collectImage;
    
    private TextView collectText;

    private LinearLayout interestLayout;

    private ImageView interestImage;
    
    private TextView interestText;

    private LinearLayout notInterestLayout;

    private ImageView notInterestImage;
    
    private TextView notInterestText;
    
    private Theme theme;
    
    // Position, channel id and source come from bind and are passed unchanged to the stats calls
    // and to doCollect.
    private int position;
    
    private String channelId;

    private RefreshListener itemListener;

    // Set only by the five-argument bind; the un-collect path removes the bound news from it.
    private ArrayList<T> items;

    private int source = 0;
    
    // Resolved once in init from color resources and reused by both theme setters.
    private int openTextColor;
    
    private int openTextColorNight;
    
    // Every constructor sets context and runs init(), so views and managers are ready.
    public ItemToolBar(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public ItemToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public ItemToolBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        // Inflating with this as the parent attaches the layout's views to the bar, so the
        // findViewById calls below search them.
        rootView = LayoutInflater.from(context).inflate(R.layout.list_bottom_toolbar_lay, this);
        collectLayout =(LinearLayout) rootView.findViewById(R.id.listitem_collect_lay);
        collectImage =(ImageView) rootView.findViewById(R.id.listitem_collect_image);
        collectText = (TextView) rootView.findViewById(R.id.listitem_collect_text);
        
        interestLayout = (LinearLayout) rootView.findViewById(R.id.listitem_interest_lay);
        interestImage = (ImageView) rootView.findViewById(R.id.listitem_interest_image);
        interestText = (TextView) rootView.findViewById(R.id.listitem_interest_text);
        
        notInterestLayout = (LinearLayout) rootView.findViewById(R.id.listitem_notinterest_lay);
        notInterestImage = (ImageView) rootView.findViewById(R.id.listitem_notinterest_image);
        notInterestText = (TextView) rootView.findViewById(R.id.listitem_notinterest_text);
        
        collectLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        notInterestLayout.setOnClickListener(this);
        
        // Button states are read back from these managers by news id, not kept in this bar's
        // fields.
        likeManager = LikeManagerProvider.getInstance();
        collectManager = CollectManagerProvider.getInstance();
        dislikeManager = DislikeStoreHolder.getInstance();
        statsManager = LogServiceHolder.getInstance();
        openTextColor = getContext().getResources().getColor(R.color.listitem_openbar_text_color);
        openTextColorNight = getContext().getResources().getColor(R.color.listitem_openbar_text_color_night_mode);
    }

    @Override
    public void onClick(View v) {
        if(v != null){
            // Collect toggles from collectManager's state, but like and dislike toggle from the
            // news.isLiked and news.isHidden flags. Like and dislike exclude each other: turning
            // one on always clears the other.
            switch (v.getId()) {
                case R.id.listitem_collect_lay:
                    collectNews(news, !collectManager.isCollected(news.newsId));
                    break;
                case R.id.listitem_interest_lay:
                    likeNews( news, !news.isLiked );
                    dislikeNews( news, false );
                    break;
                case R.id.listitem_notinterest_lay:
                    dislikeNews( news, !news.isHidden);
                    likeNews( news, false );
                    break;
                default:
                    break;
            }
        }
    }
    
    public void collectNews( News news, boolean isCollect ){
        
        if (news != null) {
            
            // The collect flag is written before the content check, so it changes even when the
            // news has no parts and the toast below refuses the collect.
            collectManager.updateIsCollect( news, isCollect );
            
            // An item without parts gets only the refusal toast: no stats, no button refresh, and
            // no doCollect or deleteCollects call.
            if ( !news.hasParts() ) {
                Toast.makeText( context,
                        context.getString( R.string.nocontent_cannot_collect ),
                        Toast.LENGTH_SHORT ).show();
            } else {

                statsManager.recordFlaggedDetail( position, channelId, news.newsId, news.extra, isCollect, news.url, "list" );
                // The button is refreshed from collectManager.isCollected rather than from the
                // isCollect argument.
                updateCollectState(news);
                if (isCollect) {
                    collectManager.doCollect(news, source, "");
                    Toast.makeText( context,
                            context.getString( R.string.notice_tip_collect ),
                            Toast.LENGTH_SHORT ).show();
                } else {
                    collectManager.deleteCollects(news.newsId);
                    // Only a CollectNews with a listener set is taken off the list. The bar hides
                    // itself, the news is removed from items by equality, and onUpdate lets the
                    // owner refresh. This path needs items from the five-argument bind.
                    if (news instanceof CollectNews) {
                        if (itemListener != null) {
                            this.setVisibility( View.GONE );
                            items.remove( news );
                            itemListener.onUpdate();
                        }
                    }
                }
            }
        }
    
        
    }
    
    public void likeNews( News news, boolean like ){
        if ( news != null ) {
            // The like button is refreshed from likeManager.isLiked after the write. Stats and the
            // toast follow only when liking; unliking records nothing here.
            likeManager.setLiked( news, like );
            updateLikeState( news );
            if ( like ) {
                statsManager.recordFlaggedEvent( position, channelId, news.newsId, news.extra, like, "list" );
                Toast.makeText( context, context.getString( R.string.notice_tip_like ), Toast.LENGTH_SHORT ).show();
            }
        }
    }
    
    public void dislikeNews( News news, boolean dislike ){
        if (news != null) {
            dislikeManager.setDisliked(news, dislike);
            updateDislikeState(news);
            
            if (dislike) {
                Toast.makeText( context, context.getString( R.string.notice_tip_dislike ), Toast.LENGTH_SHORT ).show();
                // Dislikes use the same stats call as likes with the flag false, so a like and a
                // dislike differ there only in that flag.
                statsManager.recordFlaggedEvent( position, channelId, news.newsId, news.extra, false, "list" );
            }
        }
    }
    
    
    /**
     * 绑定数据
     * @param news
     */
    public void bind(News news, int position, String channelId, int source){
        this.news = news;
        this.position = position;
        this.channelId = channelId;
        this.source = source;
        
        // Each button is refreshed from its manager by news id, so a rebind shows state changed by
        // other code; the selector drawables set by the theme setters show the selected look.
        updateCollectState( news );
        updateLikeState( news );
        updateDislikeState( news );
    }
    
    // Works like the four-argument bind but also keeps the list that the un-collect path removes
    // from; use it wherever a CollectNews can be un-collected.
    public void bind(News news, int position, String channelId, int source, ArrayList<T> items) {
        this.news = news;
        this.position = position;
        this.channelId = channelId;
        this.source = source;
        this.items = items;

        updateCollectState(news);
        updateLikeState(news);
        updateDislikeState(news);
    }
    
    // The selected flag switches the selector drawables installed by setViewMode or
    // setListStyleViewMode.
    private void updateDislikeState( News news ){
        if( dislikeManager.isDisliked( news.newsId )){
            notInterestLayout.setSelected( true );
        }else{
            notInterestLayout.setSelected( false );
        }
    }
    
    private void updateLikeState( News news ){
        if( likeManager.isLiked( news.newsId )){
            interestLayout.setSelected( true );
        }else{
            interestLayout.setSelected( false );
        }
    }
    
    private void updateCollectState( News news ){
        if( collectManager.isCollected( news.newsId )){
            collectLayout.setSelected( true );
        }else{
            collectLayout.setSelected( false );
        }
    }

    public void setViewMode( Theme theme ) {
        // A null theme leaves the bar unchanged; any non-null theme other than LIGHT takes the
        // night resources.
        if( theme != null ){
            this.theme = theme;

            if( Theme.LIGHT == theme ){
                rootView.setBackgroundResource( R.drawable.list_open_background );
                collectImage.setImageResource( R.drawable.list_open_collect_selector );
                interestImage.setImageResource( R.drawable.list_open_interest_selector );
                notInterestImage.setImageResource( R.drawable.list_open_uninterest_selector );
                collectText.setTextColor(openTextColor);
                interestText.setTextColor(openTextColor);
                notInterestText.setTextColor(openTextColor);
            }else{
                rootView.setBackgroundResource( R.drawable.night_mode_list_open_background );
                collectImage.setImageResource( R.drawable.list_open_collect_selector_night );
                interestImage.setImageResource( R.drawable.list_open_interest_selector_night );
                notInterestImage.setImageResource( R.drawable.list_open_uninterest_selector_night );
                collectText.setTextColor(openTextColorNight);
                interestText.setTextColor(openTextColorNight);
                notInterestText.setTextColor(openTextColorNight);
            }
        }
    }
    
    // Uses the no-picture backgrounds but the same icons and text colors as setViewMode. A null
    // theme is not LIGHT, so it takes the night branch here.
    public void setListStyleViewMode(Theme theme) {

        this.theme = theme;

        if (Theme.LIGHT == theme) {
            rootView.setBackgroundResource(R.drawable.list_no_pic_open_background);
            collectImage.setImageResource(R.drawable.list_open_collect_selector);
            interestImage.setImageResource(R.drawable.list_open_interest_selector);
            notInterestImage.setImageResource(R.drawable.list_open_uninterest_selector);
            collectText.setTextColor(openTextColor);
            interestText.setTextColor(openTextColor);
            notInterestText.setTextColor(openTextColor);
        } else {
            rootView.setBackgroundResource(R.drawable.night_mode_list_no_pic_open_background);
            collectImage.setImageResource(R.drawable.list_open_collect_selector_night);
            interestImage.setImageResource(R.drawable.list_open_interest_selector_night);
            notInterestImage.setImageResource(R.drawable.list_open_uninterest_selector_night);
            collectText.setTextColor(openTextColorNight);
            interestText.setTextColor(openTextColorNight);
            notInterestText.setTextColor(openTextColorNight);
        }
    }
    
    // Without this listener, un-collecting a CollectNews still deletes it through collectManager
    // but leaves the bar visible and the list unchanged.
    public void setDisssItemListener(RefreshListener itemListener) {
        this.itemListener = itemListener;
    }

}
