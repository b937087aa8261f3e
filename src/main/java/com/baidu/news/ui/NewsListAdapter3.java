/*
 * Feeds a list of audio items into a ListView, choosing one of three row layouts for each
 * position. The choice depends on the display mode, the no-picture setting and whether the item
 * has a small image. getView dispatches to a bind method, which inflates or reuses the row, caches
 * its views in a NewsItemHolder tag, fills the title, channel and relative time, and colours them
 * for the light or night theme. Font mode, picture mode, theme and title size are read in the
 * constructor and read again on every notifyDataSetChanged, which also reloads the theme drawables
 * and image options. onUpdate resets the open button's icon and then triggers that same reload.
 */
package com.baidu.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.CollectNews;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.news.ui.widget.ItemToolBar;
import com.baidu.news.ui.widget.RefreshListener;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Every item is cast to AudioItem in the bind methods, which the type bound T extends AudioItem
 * guarantees.
 */
@SuppressLint("NewApi")
public class NewsListAdapter3<T extends AudioItem> extends ArrayAdapter<T>  
    implements RefreshListener{
  
  /**
   * Default value of sourceType; setChannel overwrites it.
   */
  private static final int    HotListNews           = 1;
  
  private int sourceType=HotListNews;
  
  @SuppressWarnings("unused")
  private String currentTag;

  // menu status
  private boolean showBottomBar = true;
  
  /**
   * Layout ids returned by getLayoutType and getItemViewType. ListView requires each id to be
   * below getViewTypeCount, which is 8, so 0, 2 and 3 all fit. Rows of different ids are never
   * handed back as each other's convertView.
   */
  private static final int TITLE_ONLY_ID = 0;
  private static final int TWO_IMG_ONLY_ID = 2;
  private static final int THREE_IMG_SINGLE_ID = 3;
  
  /**
   * The default pictures are shown by loadImage in no-picture mode. The search and listen pictures
   * come from loadThemeDrawables, which leaves only the current theme's pair non-null.
   */
  private Drawable nightDefaultPic = null;
  private Drawable lightDefaultPic = null;
  private Drawable lightSearchPic = null;
  private Drawable nightSearchPic = null;
  private Drawable lightListenPic = null;
  private Drawable nightListenPic = null;
  
  private ArrayList<T>      items;
  private Context     context;
  private LayoutInflater     inflater;
  private LogService dataManager;
  private AppPreferences     settings;
  private boolean noPicMode;
  private ImageLoader imageLoader = null;
  private DisplayImageOptions displayOptions;
  private int fontMode;
  /**
   * Pixel width that bindSingleImageItem gives Utils.getTextLines when it decides whether a title
   * wraps.
   */
  private int titleWidth;
  // theme
  private Theme themeMode;
  
  private int channelType = 1;
  private int normalImageAlpha = 255;
  /**
   * 255 - 102 = 153, so night-mode images are drawn at about 60% opacity, against full opacity in
   * light mode.
   */
  private int nightImageAlpha = 255 - 102;
  
  // dimen int
  private int tagPadding;
  // text size
  private float titleTextSize;
  
  // font color
  private int titleReadColor;    
  private int titleNormalColor; 
  private int siteNormalColor;   
  private int metaNormalColor;  
 
  private int titleReadColorNight;  
  private int titleNormalColorNight;  
  private int metaNightColor;
  private int absNightColor;
  private int tagNightColor;
  private int tagColor;
  
  private int siteFontSize;
  
  /**
   * The resource ids are 0 because getView inflates every row itself. The same list is also
   * kept in the items field.
   */
  public NewsListAdapter3(Context context, ArrayList<T> items, int channelType) {
    super(context, 0, 0, items);    
    this.items = items;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.settings = AppPreferencesHolder.getInstance();
    this.imageLoader = ImageLoader.getInstance();
    this.channelType = channelType;
    this.dataManager = LogServiceHolder.getInstance();
    // Only display mode 0 chooses a layout by image; any other value gives every row the
    // title-only layout.
    this.fontMode = settings.getNewsListDisplayMode();
    // When true, getLayoutType gives every row the title-only layout and loadImage shows a themed
    // placeholder instead of downloading.
    this.noPicMode = settings.needsViewModeSwitch();
    this.themeMode = settings.getViewMode();

    this.siteFontSize = this.context.getResources().getInteger(R.integer.default_sitefont_size);
    this.tagPadding = (int) context.getResources().getDimension(R.dimen.list_tag_padding_4);
    
    this.titleTextSize = this.settings.getTitleFontSize();

    // Both theme variants are loaded once, because loadImage picks one by themeMode on each call.
    lightDefaultPic = getContext().getResources().getDrawable(R.drawable.recommend_list_pic);
    nightDefaultPic = getContext().getResources().getDrawable(R.drawable.night_mode_recommend_list_pic);
    
    // init image options
    this.displayOptions = new DisplayImageOptions.Builder()
        .showStubImage(themeMode==Theme.LIGHT ? R.drawable.recommend_list_pic :R.drawable.night_mode_recommend_list_pic)
        .cacheInMemory()
        .cacheOnDisc()
        .displayer(new SimpleBitmapDisplayer())
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build(); 
    
    // width left for the title beside the image
    titleWidth = Utils.getScreenWidth(context)
        - this.getContext().getResources()
        .getDimensionPixelSize(R.dimen.info_list_img_width)
        - this.getContext().getResources()
        .getDimensionPixelSize(R.dimen.common_list_margin_10)
        - this.getContext().getResources()
        .getDimensionPixelSize(R.dimen.common_list_margin_10)
        - this.getContext().getResources()
        .getDimensionPixelSize(R.dimen.common_list_margin_10);
    
    this.titleReadColor = this.getContext().getResources().getColor(R.color.info_list_title_read_color);
    this.titleNormalColor = this.getContext().getResources().getColor(R.color.info_list_title_normal_color);
    this.siteNormalColor = this.getContext().getResources().getColor(R.color.info_list_site_normal_color);
    // Reads the same colour resource as siteNormalColor.
    this.metaNormalColor = this.getContext().getResources().getColor(R.color.info_list_site_normal_color);
    
    this.titleReadColorNight = this.getContext().getResources().getColor(R.color.info_list_title_read_color_night);
    this.titleNormalColorNight = this.getContext().getResources().getColor(R.color.info_list_title_normal_color_night);
    // metaNightColor and absNightColor read the same resource, so in night mode site and time look
    // the same whether the item is read or not.
    this.metaNightColor = this.getContext().getResources().getColor(R.color.info_list_abs_normal_color_night);
    this.absNightColor = this.getContext().getResources().getColor(R.color.info_list_abs_normal_color_night);
    
    this.tagColor = this.getContext().getResources().getColor(R.color.listitem_tag_text_color);
    this.tagNightColor = this.getContext().getResources().getColor(R.color.listitem_tag_text_color_night);
    
    // Must run after themeMode is set, because it loads the pictures for that theme.
    this.loadThemeDrawables();
  }
  
  /**
   * Loads only the current theme's search and listen icons and sets the other pair to null. Binds
   * must therefore pick the icons that match themeMode, and this has to run again whenever the
   * theme changes.
   */
  private void loadThemeDrawables(){
    if(themeMode==Theme.LIGHT){
      this.lightSearchPic = getContext().getResources().getDrawable(R.drawable.search_result_pic);
      this.nightSearchPic = null;
      this.lightListenPic = getContext().getResources().getDrawable(R.drawable.icon_nd_list_img_listennews);
      this.nightListenPic = null;
    }else{
      this.lightSearchPic = null;
      this.nightListenPic = getContext().getResources().getDrawable(R.drawable.night_icon_nd_list_img_listennews);
      this.lightListenPic = null;
      this.nightSearchPic = getContext().getResources().getDrawable(R.drawable.night_mode_search_result_pic);;
    }
  }

  @Override
  public void notifyDataSetChanged() {
      // Runs before the settings are read again, so a mode change it makes is picked up by the
      // reads below.
      Utils.autoSwitchMode();    
      this.fontMode = settings.getNewsListDisplayMode();
      this.noPicMode = settings.needsViewModeSwitch();
      this.themeMode = settings.getViewMode();
      this.titleTextSize = settings.getTitleFontSize();
      
      // update images
      this.loadThemeDrawables(); 
      
      
      // Rebuilt on every notify so the stub image shown while loading matches the theme just read.
      this.displayOptions = new DisplayImageOptions.Builder()
      .showStubImage(themeMode==Theme.LIGHT ? R.drawable.recommend_list_pic :R.drawable.night_mode_recommend_list_pic)
      .cacheInMemory()
      .cacheOnDisc()
      .displayer(new SimpleBitmapDisplayer())
      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
      .build();
      
      // Called last, so the ListView redraws its rows with the refreshed settings and drawables.
      super.notifyDataSetChanged();
 }

  @Override
  public int getCount() {
    return super.getCount();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // read item
    Object o = getItemAt(position);
    // layout type
    int layoutType = getLayoutType(position);
    
    // Because getItemViewType returns the same id, any convertView already has this position's
    // layout. The bind method reuses it or inflates a new row when it is null.
    View view = convertView;
      switch (layoutType) {
        case TITLE_ONLY_ID:
          view = bindNoPicItem(view,o);
          break;
        case TWO_IMG_ONLY_ID:
          view = bindNoneImageItem(view,o);
          break;
        case THREE_IMG_SINGLE_ID:
          view = bindSingleImageItem(view,o);
          break;
        // getLayoutType returns only the three ids above, so this branch is not taken in practice.
        default:
          break;
      }
      
     
    return view;
  }
  
  
  /**
   * Picks a layout id from the settings and the item. With fontMode 0 and pictures on, an item
   * with a small image gets THREE_IMG_SINGLE_ID and one without gets TWO_IMG_ONLY_ID. With
   * noPicMode set or any other fontMode, the row gets TITLE_ONLY_ID.
   */
  private int getLayoutType(int position){
    Object news =  getItemAt(position);
    int type = TITLE_ONLY_ID;
    int hasSmallImage = hasSmallImage(news);
    // only the default display mode picks a layout by image
    switch(fontMode){
      case 0:
        if(noPicMode){
          type = TITLE_ONLY_ID;
        }else{
          if(hasSmallImage == 0){
            type = TWO_IMG_ONLY_ID;
          }else{
            // hasSmallImage returns only 0 or 1, and both inner branches give the single-image
            // layout.
            if(hasSmallImage==1){
              type = THREE_IMG_SINGLE_ID;
            }else{
              type = THREE_IMG_SINGLE_ID;                 
            }
          }
        }
        break;
      default:
        break;
    }    
    return type;
  }

  /**
   * Binds the title-only row used in no-picture mode and in display modes other than 0. This row
   * also carries the open bar and the tool bar.
   */
  private View bindNoPicItem(View convertView,
      Object item) {
    View view = convertView;
    
    int hasImage = hasSmallImage(item); 
    boolean readState = isRead(item);
    AudioItem audioItem = (AudioItem) item;
    NewsItemHolder holderInfo = null;
    if (convertView == null) {
      // Inflated with a null parent, so the list later supplies the layout params.
      view = inflater.inflate(R.layout.radio_no_pic_layout, null);
      
      holderInfo = new NewsItemHolder();
      holderInfo.noPicTitle = (EllipsizingTextView) view.findViewById(R.id.no_pic_title);
      holderInfo.noPicSite = (TextView) view.findViewById(R.id.news_item_site);
      holderInfo.noPicTime = (TextView) view.findViewById(R.id.news_item_time);
      holderInfo.noPicIcon = (ImageView) view.findViewById(R.id.news_nopicmode_icon);
      holderInfo.divider = view.findViewById(R.id.divider);
      // The three-line limit is set once, when the row is created, and reused rows keep it.
      holderInfo.noPicTitle.setMaxLines(3);
      holderInfo.typeLogo = (ImageView)view.findViewById(R.id.newstype_logo);
     
      holderInfo.openBar = (LinearLayout)view.findViewById(R.id.listitme_open_bar_lay);
      holderInfo.openBarButton = (ImageView) view.findViewById(R.id.listitem_open_bar);
      
      holderInfo.typeOrTagLayout = view.findViewById(R.id.layoutNewsTypeOrTag);
      holderInfo.tagView = (TextView) view.findViewById(R.id.listitem_tag_lay);      
      holderInfo.toolBar = (ItemToolBar)view.findViewById(R.id.item_bottom_bar);
      // The adapter is passed as the tool bar's listener; onUpdate below is the RefreshListener
      // callback.
      holderInfo.toolBar.setDisssItemListener(this);
      // Storing the holder as the tag lets a recycled row get its cached views back in the else
      // branch.
      view.setTag(holderInfo);
    } else {
      holderInfo = (NewsItemHolder) view.getTag();
    }
    
    // Applied on every bind because the title size can change between notifies.
    applyTitleSize(holderInfo.noPicTitle);
    holderInfo.noPicTitle.setText(audioItem.getTitle());
    holderInfo.noPicSite.setText(audioItem.getChannel_name());
    holderInfo.noPicTime.setText(formatTime(audioItem));
            
    // The icon shows when the item has a small image or is live. For example, a live item with no
    // image still shows it.
    holderInfo.noPicIcon.setVisibility(hasImage>0||audioItem.isLive() ? View.VISIBLE:View.GONE);
    
    holderInfo.toolBar.setListStyleViewMode(themeMode);
    
    if(themeMode == Theme.LIGHT){
      
      if (readState) {        
        holderInfo.noPicTitle.setTextColor(titleReadColor);
        holderInfo.noPicSite.setTextColor(siteNormalColor);
        holderInfo.noPicTime.setTextColor(siteNormalColor);
      } else {
        holderInfo.noPicTitle.setTextColor(titleNormalColor);
        holderInfo.noPicSite.setTextColor(siteNormalColor);
        holderInfo.noPicTime.setTextColor(siteNormalColor);
      }
      
      // The divider is set on every bind, while the styling below is set only when the theme
      // changes.
      holderInfo.divider.setBackgroundResource(R.drawable.list_line); 
      // Theme-only styling is applied just when the row's recorded theme differs. A fresh holder
      // starts at null, so it always gets this styling once.
      if(Theme.LIGHT != holderInfo.currentTheme){
        view.setBackgroundResource(R.drawable.info_news_list_selector);
        holderInfo.openBarButton.setImageResource(R.drawable.list_open_btn_selector);
        
        holderInfo.tagView.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
        holderInfo.tagView.setPadding(tagPadding, 0, tagPadding, 1);
        holderInfo.tagView.setTextColor(tagColor);
 
        holderInfo.currentTheme = Theme.LIGHT;
      }      
      
      // Live items get the listen icon and others get the search icon. loadThemeDrawables set both
      // light pictures non-null because themeMode is LIGHT here.
      if(audioItem.isLive()){
        holderInfo.noPicIcon.setImageDrawable(lightListenPic);
      }else{
        holderInfo.noPicIcon.setImageDrawable(lightSearchPic);
      }
    } else {  // night mode
      if (readState) {        
        holderInfo.noPicTitle.setTextColor(titleReadColorNight);  // already read
        holderInfo.noPicSite.setTextColor(metaNightColor);
        holderInfo.noPicTime.setTextColor(metaNightColor);
      } else {

        holderInfo.noPicTitle.setTextColor(titleNormalColorNight);
        holderInfo.noPicSite.setTextColor(absNightColor);
        holderInfo.noPicTime.setTextColor(absNightColor);
      }      
      holderInfo.divider.setBackgroundResource(R.drawable.night_mode_list_line); 
      
      if(Theme.NIGHT != holderInfo.currentTheme){
        view.setBackgroundResource(R.drawable.info_news_list_selector_night);
        holderInfo.openBarButton.setImageResource(R.drawable.list_open_btn_selector_night);
        
        holderInfo.tagView.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
        holderInfo.tagView.setPadding(tagPadding, 0, tagPadding, 1);
        holderInfo.tagView.setTextColor(tagNightColor);
        
        holderInfo.currentTheme = Theme.NIGHT;
      } 
      
      if(audioItem.isLive()){
        holderInfo.noPicIcon.setImageDrawable(nightListenPic);
      }else{
        holderInfo.noPicIcon.setImageDrawable(nightSearchPic);
      }
    }
    
    // Acts only when the holder has footerImage and footerText set.
    setBottomBarVisibility(holderInfo);
    
    return view;
  }
  
  /**
   * Binds the row for items without a small image when display mode is 0 and pictures are on. Its
   * media icon shows only for live items.
   */
  private View bindNoneImageItem(View convertView,
      Object item) {
    View view = convertView;
    
    boolean readState = isRead(item);
    AudioItem audioItem = (AudioItem) item;
    NewsItemHolder holderInfo = null;
    if (convertView == null) {
      view = inflater.inflate(R.layout.radio_none_image_layout, null);
     
      holderInfo = new NewsItemHolder();
      holderInfo.noneTitle = (EllipsizingTextView) view.findViewById(R.id.none_title);
      holderInfo.noneSite = (TextView) view.findViewById(R.id.news_item_site);
      holderInfo.noneTime = (TextView) view.findViewById(R.id.news_item_time);
      holderInfo.mediaIcon = (ImageView) view.findViewById(R.id.news_nonepic_media_icon);
      holderInfo.divider = view.findViewById(R.id.divider);
      holderInfo.typeLogo = (ImageView)view.findViewById(R.id.newstype_logo);
      
      holderInfo.typeOrTagLayout = view.findViewById(R.id.layoutNewsTypeOrTag);
      holderInfo.tagView = (TextView) view.findViewById(R.id.listitem_tag_lay);
      view.setTag(holderInfo);
    } else {
      holderInfo = (NewsItemHolder) view.getTag();
    }
    
    applyTitleSize(holderInfo.noneTitle);
    holderInfo.noneTitle.setText(audioItem.getTitle());
    // Unlike the title-only row, the three-line limit is reapplied on every bind.
    holderInfo.noneTitle.setMaxLines(3);
   
    holderInfo.noneSite.setText(audioItem.getChannel_name());
    holderInfo.noneTime.setText(formatTime(audioItem));
    if(audioItem.isLive()){
      holderInfo.mediaIcon.setVisibility(View.VISIBLE);
    }else{
      holderInfo.mediaIcon.setVisibility(View.GONE);
    }
    
    if(themeMode == Theme.LIGHT){
      
      if (readState) {        
        holderInfo.noneTitle.setTextColor(titleReadColor);  // already read
        holderInfo.noneSite.setTextColor(siteNormalColor);
        holderInfo.noneTime.setTextColor(siteNormalColor);
      } else {
        holderInfo.noneTitle.setTextColor(titleNormalColor);
        holderInfo.noneSite.setTextColor(siteNormalColor);
        holderInfo.noneTime.setTextColor(siteNormalColor);
      }
      
      holderInfo.divider.setBackgroundResource(R.drawable.list_line); 
     
      if(Theme.LIGHT != holderInfo.currentTheme){
        view.setBackgroundResource(R.drawable.info_news_list_selector);
        
        holderInfo.tagView.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
        holderInfo.tagView.setPadding(tagPadding, 0, tagPadding, 1);
        holderInfo.tagView.setTextColor(tagColor);
        
        holderInfo.currentTheme = Theme.LIGHT;
      }  
      // The icon is set even when it is hidden, using the light listen picture that
      // loadThemeDrawables loaded for this theme.
      holderInfo.mediaIcon.setImageDrawable(lightListenPic);
    } else {  // night mode
      if (readState) {        
        holderInfo.noneTitle.setTextColor(titleReadColorNight);
        holderInfo.noneSite.setTextColor(metaNightColor);
        holderInfo.noneTime.setTextColor(metaNightColor);
      } else {

        holderInfo.noneTitle.setTextColor(titleNormalColorNight);
        holderInfo.noneSite.setTextColor(absNightColor);
        holderInfo.noneTime.setTextColor(absNightColor);
      }
               
      holderInfo.divider.setBackgroundResource(R.drawable.night_mode_list_line); 
    
      if(Theme.NIGHT != holderInfo.currentTheme){
        view.setBackgroundResource(R.drawable.info_news_list_selector_night);
        holderInfo.tagView.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
        holderInfo.tagView.setPadding(tagPadding, 0, tagPadding, 1);
        holderInfo.tagView.setTextColor(tagNightColor);
        holderInfo.currentTheme = Theme.NIGHT;
      } 
      holderInfo.mediaIcon.setImageDrawable(nightListenPic);
    }
    
        
    setBottomBarVisibility(holderInfo);
    
    return view;
  }
  
 
  /**
   * Binds the row with one small image, whose title takes one or two lines. getLayoutType picks it
   * only when getSmall() is non-null.
   */
  private View bindSingleImageItem(View convertView,
      Object item) {
    View view = convertView;

    // read status
    boolean readState = isRead(item);
    
    AudioItem audioItem = (AudioItem) item;
    NewsItemHolder holderInfo = null;
    if (convertView == null) {
      view = inflater.inflate(R.layout.radio_single_img_layout, null);
     
      holderInfo = new NewsItemHolder();
      holderInfo.mediaIcon = (ImageView) view.findViewById(R.id.single_img_media_logo);
      holderInfo.singleTitle = (EllipsizingTextView) view.findViewById(R.id.single_title);
      holderInfo.singleAbs = (TextView) view.findViewById(R.id.single_abs);
      holderInfo.singleSite = (TextView) view.findViewById(R.id.news_item_site);
      holderInfo.singleTime = (TextView) view.findViewById(R.id.news_item_time);
      holderInfo.singleImage = (ImageView) view.findViewById(R.id.single_img);
      holderInfo.divider = view.findViewById(R.id.divider);
      holderInfo.typeLogo = (ImageView)view.findViewById(R.id.newstype_logo);
      holderInfo.typeOrTagLayout = view.findViewById(R.id.layoutNewsTypeOrTag);
      // Hidden once at creation; nothing later in this class shows it again.
      holderInfo.typeOrTagLayout.setVisibility(View.GONE);
      holderInfo.tagView = (TextView) view.findViewById(R.id.listitem_tag_lay);
      view.setTag(holderInfo);
    } else {
      holderInfo = (NewsItemHolder) view.getTag();
    }
    if(audioItem.isLive()){
      holderInfo.mediaIcon.setVisibility(View.VISIBLE);
    }else{
      holderInfo.mediaIcon.setVisibility(View.GONE);
    }
    
    applyTitleSize(holderInfo.singleTitle);
    holderInfo.singleTitle.setText(audioItem.getTitle());
    holderInfo.singleAbs.setText(audioItem.getAbs());
    
    // a title that wraps hides the abstract
    if (Utils.getTextLines(holderInfo.singleTitle, this.titleWidth,
        audioItem.getTitle()) > 1) {
      // For example, a title that measures two lines at titleWidth is allowed two lines and the
      // abstract is hidden; a one-line title keeps the abstract visible.
      holderInfo.singleTitle.setSingleLine(false);
      holderInfo.singleTitle.setMaxLines(2);
      holderInfo.singleAbs.setVisibility(View.GONE);
    } else {
      holderInfo.singleTitle.setSingleLine(true);
      holderInfo.singleTitle.setMaxLines(1);
      holderInfo.singleAbs.setVisibility(View.VISIBLE);
    }
    
    holderInfo.singleSite.setText(audioItem.getChannel_name());
    holderInfo.singleTime.setText(formatTime(audioItem));
    
    // getImgurl() must not be null here. When there is no small image, the ImageView keeps
    // whatever it already shows.
    if(audioItem.getImgurl().getSmall() !=null){    
      loadImage(audioItem.getImgurl().getSmall().url, holderInfo.singleImage);
    }    
    
    if(themeMode == Theme.LIGHT){
      
      if (readState) {        

        holderInfo.singleTitle.setTextColor(titleReadColor);  // already read
        // A read item's abstract takes the title's read colour, while an unread one takes the site
        // colour.
        holderInfo.singleAbs.setTextColor(titleReadColor);
        holderInfo.singleSite.setTextColor(siteNormalColor);
        holderInfo.singleTime.setTextColor(siteNormalColor);
      } else {

        holderInfo.singleTitle.setTextColor(titleNormalColor);
        holderInfo.singleAbs.setTextColor(siteNormalColor);
        holderInfo.singleSite.setTextColor(siteNormalColor);
        holderInfo.singleTime.setTextColor(siteNormalColor);
      }
      
      holderInfo.divider.setBackgroundResource(R.drawable.list_line); 
      if(Theme.LIGHT != holderInfo.currentTheme){
        view.setBackgroundResource(R.drawable.info_news_list_selector);
        // Alpha is set only when the theme changes, so a recycled row keeps the alpha of the theme
        // it last had.
        setImageAlpha(holderInfo.singleImage, normalImageAlpha);
        
        holderInfo.tagView.setBackgroundResource(R.drawable.listitem_tag_bg_selector);
        holderInfo.tagView.setPadding(tagPadding, 0, tagPadding, 1);
        holderInfo.tagView.setTextColor(tagColor);
       
        holderInfo.currentTheme = Theme.LIGHT;
       
      }
      // Uses a resource directly, unlike the other rows, which use the cached listen pictures.
      holderInfo.mediaIcon.setImageResource(R.drawable.icon_list_img_listennews);
    } else {  // night mode

      if (readState) {        

        holderInfo.singleTitle.setTextColor(titleReadColorNight);
        holderInfo.singleAbs.setTextColor(metaNightColor);
        holderInfo.singleSite.setTextColor(metaNightColor);
        holderInfo.singleTime.setTextColor(metaNightColor);
      } else {

        holderInfo.singleTitle.setTextColor(titleNormalColorNight);
        holderInfo.singleAbs.setTextColor(absNightColor);
        holderInfo.singleSite.setTextColor(absNightColor);
        holderInfo.singleTime.setTextColor(absNightColor);
      }
      
      holderInfo.divider.setBackgroundResource(R.drawable.night_mode_list_line);     
      if(Theme.NIGHT != holderInfo.currentTheme){
        view.setBackgroundResource(R.drawable.info_news_list_selector_night);
        setImageAlpha(holderInfo.singleImage, nightImageAlpha);
        
        holderInfo.tagView.setBackgroundResource(R.drawable.listitem_tag_bg_selector_night);
        holderInfo.tagView.setPadding(tagPadding, 0, tagPadding, 1);
        holderInfo.tagView.setTextColor(tagNightColor);
       
        holderInfo.currentTheme = Theme.NIGHT;
      }
      holderInfo.mediaIcon.setImageResource(R.drawable.night_icon_list_img_listennews);
    }
    
    setBottomBarVisibility(holderInfo);
    
    return view;
  }

  
  /**
   * CollectNews is tested first, so an object that is both a CollectNews and an AudioItem is
   * judged by collected. Any other type counts as unread.
   */
  private static boolean isRead(Object item){
    boolean read = false;
    if(item instanceof CollectNews){
      CollectNews news = (CollectNews) item;      
      read = news.collected;
    }else if(item instanceof AudioItem){
     AudioItem news = (AudioItem) item;
     read = news.selected;      
    }else{
      read = false;
    }
    return read;
  }
  
  /**
   * apply text size to TextView
   * @param titleView
   */
  private void applyTitleSize(TextView titleView){
    // Interprets the stored size in dip, so titles scale with screen density.
    titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, this.titleTextSize);
  }

  /**
   * In no-picture mode it shows the themed placeholder without a download. Otherwise the image
   * loader fetches the image with the current options, which use memory and disk caching, and no
   * listener is passed.
   */
  private void loadImage(String url, ImageView targetImage){
    
    if (noPicMode) {
      targetImage.setImageDrawable( themeMode==Theme.LIGHT ? lightDefaultPic:nightDefaultPic);
    } else { 
      this.imageLoader.displayImage(url, targetImage, displayOptions, null);    
    } 
  }
  
  @Override
  public int getViewTypeCount() {
    // Must be greater than the highest layout id, 3, for ListView recycling to accept every id.
    return 8;
  }

  @Override
  public int getItemViewType(int position) {
    return getLayoutType(position);
  }
  
  /**
   * Skips a null view, so rows without an image slot can pass theirs safely.
   */
  private void setImageAlpha(ImageView imageView,int alphaValue){
    if(imageView!=null){ 
      Utils.setImageAlpha(imageView, alphaValue);
    }
  }

  private void setBottomBarVisibility(NewsItemHolder holderInfo){
    if(holderInfo!=null && holderInfo.footerImage!=null && holderInfo.footerText!=null){
      holderInfo.footerImage.setVisibility(showBottomBar?View.VISIBLE:View.GONE);
      holderInfo.footerText.setVisibility(!showBottomBar ? View.GONE : View.VISIBLE);
    }
  }
  
  /**
   * getTs must hold a decimal number. A null or non-numeric value makes Long.parseLong throw a
   * NumberFormatException out of getView.
   */
  private String formatTime(Object item){
    String timeStr = "";
    if(item instanceof AudioItem){
      AudioItem news = (AudioItem)item;
      timeStr = DateUtils.formatRelativeTime(Long.parseLong(news.getTs()));
    }
    return timeStr;
  }
    
  /**
   * Returns 1 when the item is an AudioItem with a small image, otherwise 0. getImgurl() must not
   * be null.
   */
  private int hasSmallImage(Object item){
    int num = 0;
    if( item instanceof AudioItem && ((AudioItem)item).getImgurl().getSmall() != null){
     num = 1;
    }
    return num;
  }
  
  /**
   * gets item at the given position
   * @param position
   * @return
   */
  public Object getItemAt(int position){
    return getItem(position);
  }
  
  /**
   * Hides toolBarView when it is visible and resets openButton to the themed open icon. It does
   * nothing while toolBarView is null or already hidden.
   */
  public void closeToolBar() {
       if (toolBarView != null  && toolBarView.getVisibility()==View.VISIBLE) {     
           toolBarView.setVisibility(View.GONE);
           if(themeMode==Theme.LIGHT){
             this.openButton.setImageResource(R.drawable.list_open_btn_selector);
           }else{
             this.openButton.setImageResource(R.drawable.list_open_btn_selector_night);
           }
       }
    
  }
  
  public boolean isToolBarOpen(){
    return toolBarView!=null && toolBarView.getVisibility()==View.VISIBLE;
  }

  /**
   * The currently expanded tool bar and its open button, read by closeToolBar, isToolBarOpen and
   * onUpdate. Both start as null.
   */
  protected ViewGroup toolBarView;
  protected ImageView openButton;
  
  /**
   * Stores the tag and the source type; the id argument is not kept.
   */
  public void setChannel(int _id,String tag, int type) {
    this.currentTag = tag;
    this.sourceType = type;
  }

  @Override
  public void onUpdate() {
    // The icon follows themeMode as it stood before notifyDataSetChanged below reads the settings
    // again.
    if(openButton!=null){
      if(themeMode==Theme.LIGHT){
        openButton.setImageResource(R.drawable.list_open_btn_selector);
      }else{
        openButton.setImageResource(R.drawable.list_open_btn_selector_night);
      }
    }  
    
    this.notifyDataSetChanged();
    
  }
}
