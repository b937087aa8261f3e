/*
 * Builds one ViewPager page per radio entry, each with a cover image and a play/stop button, and
 * keeps every built page in viewCache keyed by position. That cache lets play state, rotation and
 * button visibility be pushed later to pages that are already built. Button clicks go through
 * AudioPlayClickListener to the listener given by setClickListener. Only the page at position 0
 * gets a loading listener; its bitmap goes to the blur manager and comes back as a drawable
 * message on the handler passed in. Because every item reports POSITION_NONE, each
 * notifyDataSetChanged rebuilds all pages with the theme read just before.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.baidu.news.media.RadioManager;
import com.baidu.news.model.RadioList.RadioModel;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 音频切换分页适配器
 * 
 */
public class AudioSwitchPagerAdapter extends PagerAdapter
{
    /**
     * 圆角头像尺寸
     */
    private int coverWidth;

    /**
     * 点击响应事件
     */
    View.OnClickListener clickListener;

    /**
     * viewCache
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    /**
     * Decides which icon set, light or night_, and which cover overlay visibility new pages and
     * icon updates use. It is read from preferences in the constructor and again in
     * notifyDataSetChanged.
     */
    private Theme theme = Theme.LIGHT;

    /**
     * 电台数据列表
     */
    private ArrayList<RadioModel> radioList;

    private android.view.LayoutInflater inflater;

    private ImageLoader imageLoader;

    /**
     * Caches in memory and on disc; used only for the page at position 0.
     */
    private DisplayImageOptions roundCoverOptions;

    /**
     * Caches on disc only; used for every page except position 0.
     */
    private DisplayImageOptions plainCoverOptions;

    private Context context;

    /**
     * Its isPlaying() decides, on each setPlayIcon call, whether the playing item shows pause or
     * play.
     */
    private RadioManager audioPlayer;

    /**
     * 按钮点击事件
     */
    private View.OnClickListener itemClickListener = new AudioPlayClickListener(this);

    /**
     * Receives what=2 messages from CoverBitmapCallback carrying the blurred cover as a
     * BitmapDrawable. It is package-visible so that callback can reach it.
     */
    Handler handler;

    /**
     * 
     * @param ctx
     *            Context
     * @param _list
     *            ArrayList<RadioModel>
     * @param uiHandler
     *            消息处理器
     */
    public AudioSwitchPagerAdapter(Context ctx, ArrayList<RadioModel> _list, Handler uiHandler, RadioManager audioPlayer)
    {
        theme = AppPreferencesHolder.getInstance().getViewMode();
        // The same dimension sizes the cover URL in loadCover and sets the rotation pivot in
        // startRotateAnimation.
        this.coverWidth = ctx.getResources().getDimensionPixelSize(R.dimen.audio_image_round_width);
        radioList = _list;
        inflater = LayoutInflater.from(ctx);
        imageLoader = ImageLoader.getInstance();

        this.context = ctx;
        handler = uiHandler;
        this.audioPlayer = audioPlayer;

        // Both option sets show default_cover while loading and use a plain bitmap displayer; they
        // differ only in memory caching.
        DisplayImageOptions.Builder opsBuilder = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_cover).cacheOnDisc().cacheInMemory();
        opsBuilder.displayer(new SimpleBitmapDisplayer());
        roundCoverOptions = opsBuilder.build();

        opsBuilder = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_cover).cacheOnDisc();
        opsBuilder.displayer(new SimpleBitmapDisplayer());
        plainCoverOptions = opsBuilder.build();

    }

    /**
     * @param isplay
     *            更新播放状态
     * @param playingPostion
     *            正在播放item
     */
    public void updatePlayState(boolean isplay, int playingPostion, boolean isSwicth)
    {

        // With isplay and isSwicth both true, the playing page restarts its rotation and gets its
        // icon from setPlayIcon, while every other cached page stops rotating and gets an icon
        // too. With isplay true and isSwicth false, only the playing page is touched and the loop
        // stops there. With isplay false, only isSwicth true does anything: every page stops and
        // gets an icon.
        if (viewCache.keySet().size() > 0)
        {
            // Iterates over a snapshot array of the keys rather than the live key set.
            Integer[] keyArray = new Integer[viewCache.keySet().size()];
            Integer[] copyKeyArray = viewCache.keySet().toArray(keyArray);

            for (Integer key : copyKeyArray)
            {
                View v = viewCache.get(key);

                if (v != null)
                {
                    View imagePictrue = v
                            .findViewById(R.id.audioPictrue);
                    View playStopBut = v.findViewById(R.id.txtPlayOrStopAudio);

                    if (isplay && playingPostion == key)
                    {
                        // Clearing first drops the earlier animation, so the new rotation starts
                        // again from 0 degrees.
                        imagePictrue.clearAnimation();
                        startRotateAnimation(imagePictrue);
                        setPlayIcon(isplay, playingPostion, key, playStopBut);

                        if (!isSwicth)
                        {
                            // Pages that come after this one in iteration order keep whatever
                            // rotation and icon they already had.
                            break;
                        }
                    }
                    else if (isSwicth)
                    {
                        stopRotateAnimation(imagePictrue);
                        setPlayIcon(isplay, playingPostion, key, playStopBut);
                    }

                }

            }
        }

    }

    /**
     * 根据播放状态 显示 播放或者暂停按钮
     * 
     * @param isplay
     * @param playingPostion
     * @param itemPostion
     * @param viewButton
     */
    private void setPlayIcon(boolean isplay, int playingPostion, int itemPostion, View viewButton)
    {
        // The button shows pause only when the item is the playing position and the player reports
        // that it is playing; every other case shows play. Example: playingPostion 1 and
        // itemPostion 1 with the player paused gives the play icon.
        if (theme == Theme.LIGHT)
        {
            if (playingPostion == itemPostion)
            {
                if (audioPlayer.isPlaying())
                {
                    viewButton.setBackgroundResource(R.drawable.icon_listennews_pause);
                }
                else
                {
                    viewButton.setBackgroundResource(R.drawable.icon_listennews_play);
                }
            }
            else
            {
                viewButton.setBackgroundResource(R.drawable.icon_listennews_play);
            }
        }
        else
        {
            if (playingPostion == itemPostion)
            {
                if (audioPlayer.isPlaying())
                {
                    viewButton.setBackgroundResource(R.drawable.night_icon_listennews_pause);
                }
                else
                {
                    viewButton.setBackgroundResource(R.drawable.night_icon_listennews_play);
                }
            }
            else
            {
                viewButton.setBackgroundResource(R.drawable.night_icon_listennews_play);
            }
        }
    }

    /**
     * 更新播放按钮显示
     * 
     * @param visibility
     *            是否显示,和View.setVisibity()一致
     */
    public void setButtonVisibility(int visibility)
    {
        // The visibility value is applied to the button of every cached page, including pages the
        // pager has already detached, since destroyItem leaves them in the map.
        if (viewCache.keySet().size() > 0)
        {
            Integer[] keyArray = new Integer[viewCache.keySet().size()];
            Integer[] copyKeyArray = viewCache.keySet().toArray(keyArray);

            for (Integer key : copyKeyArray)
            {
                View v = viewCache.get(key);

                if (v != null)
                {
                    View playStopBut = v.findViewById(R.id.txtPlayOrStopAudio);
                    playStopBut.setVisibility(visibility);
                }

            }
        }

    }

    /** 启动动画：图片旋转 **/
    public void startRotateAnimation(View imagePictrue)
    {

        // The pivot is given in pixels relative to the view, so the centre sits at half the cover
        // dimension; for example, a 160 px dimension puts the pivot at (80, 80). One full turn
        // takes 15 seconds and repeats until stopRotateAnimation cancels it.
        int width = context.getResources().getDimensionPixelSize(R.dimen.audio_image_round_width);
        // 创建旋转动画效果,旋转的度是0~360,后面2个参数用于设置旋转中心点
        RotateAnimation anim = new RotateAnimation(0, 360, width / 2, width / 2);
        anim.setInterpolator(new LinearInterpolator());// 不停顿
        anim.setRepeatCount(Animation.INFINITE);// 不断重复
        anim.setDuration(1000 * 15);// 设置动画时间
        anim.setFillAfter(true);// 设定动画结束后停留在结束状态
        // 开始动作
        imagePictrue.startAnimation(anim);
    }

    /** 停止动画：图片停止旋转 **/
    public void stopRotateAnimation(View imagePictrue)
    {

        // Only an attached animation is cancelled; a view that never rotated is left as it is.
        if (imagePictrue.getAnimation() != null)
        {
            // 停止动作
            imagePictrue.getAnimation().cancel();
        }
    }

    /**
     * 设置点击响应事件
     * 
     */
    public void setClickListener(View.OnClickListener listener)
    {
        clickListener = listener;
    }

    /**
     * 更新电台列表
     * 
     * @param _list
     *            ArrayList<RadioModel>
     */
    public void setRadioList(ArrayList<RadioModel> _list)
    {
        // Cached pages belong to the old list, so they are dropped. The pager builds new pages
        // only after notifyDataSetChanged.
        viewCache.clear();
        radioList = _list;
    }

    /**
     * 获取列表的条数
     * 
     * @return 列表的条数
     */
    @Override
    public int getCount()
    {
        // A null list is treated as empty, which gives zero pages.
        return radioList == null ? 0 : radioList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Reporting every item as gone makes ViewPager destroy and re-create all pages on each
        // notifyDataSetChanged. This is how a theme change reaches pages that are already shown.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ViewPager viewPager = (ViewPager) container;
        // Only detaches the view; its viewCache entry stays until the position is built again or
        // setRadioList clears the map.
        viewPager.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflated without a parent; addView below attaches it to the pager.
        View audioView = inflater.inflate(R.layout.layout_audio_play_switch_item, null);
        View rotateCoverView = audioView.findViewById(R.id.audioPictrueCover);
        View playStopBut = audioView.findViewById(R.id.txtPlayOrStopAudio);
        playStopBut.setOnClickListener(itemClickListener);

        // The position has to lie within radioList; the pager asks only for positions below
        // getCount.
        RadioModel item = radioList.get(position);

        // Only the first page's cover reaches the blur pipeline, through the loading listener.
        if (position == 0)
        {
            ImageView coverImageview = (ImageView) audioView.findViewById(R.id.audioPictrue);

            loadCover(item.getImgurl().getBig().url, coverImageview, createLoadingListener(), roundCoverOptions);
        }
        else
        {

            loadCover(item.getImgurl().getBig().url,
                    (ImageView) audioView.findViewById(R.id.audioPictrue), null, plainCoverOptions);
        }
        // Every new page starts with the pause icon whatever the player state; the real state
        // appears only once updatePlayState runs.
        if (theme == Theme.LIGHT)
        {
            rotateCoverView.setVisibility(View.GONE);
            playStopBut.setBackgroundResource(R.drawable.icon_listennews_pause);

        }
        else
        {
            rotateCoverView.setVisibility(View.VISIBLE);
            playStopBut.setBackgroundResource(R.drawable.night_icon_listennews_pause);
        }

        // Replaces any view stored earlier for this position, so later updates reach the most
        // recently built page.
        viewCache.put(position, audioView);
        // 添加进ViewPager中
        ((ViewPager) container).addView(audioView);

        AppLog.logDetail("radio", "test--- instantiateItem position:" + position);
        return audioView;
    }

    /**
     * 
     * 加载图片
     * 
     * @param imageUrl
     *            图片链接
     * @param imageView
     *            图片控件
     */
    public void loadCover(String imageUrl, final ImageView imageView, ImageLoadingListener listener,
            DisplayImageOptions options)
    {
        // Passes the cover dimension to ImageUrlBuilder to derive the URL that is actually loaded,
        // so every page requests the same size.
        String realImageUrl = ImageUrlBuilder.buildUrl(coverWidth, imageUrl);
        imageLoader.displayImage(realImageUrl, imageView, options, listener);
    }

    private ImageLoadingListener createLoadingListener()
    {
        return new CoverImageLoadListener(this);
    }

    @Override
    public void notifyDataSetChanged()
    {
        // The theme is read before super because the pages rebuilt by that call take it from this
        // field.
        theme = AppPreferencesHolder.getInstance().getViewMode();

        super.notifyDataSetChanged();
    }

}
