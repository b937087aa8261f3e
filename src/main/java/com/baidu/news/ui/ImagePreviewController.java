/*
 * Holds the url list, current index and page count for the image preview screen, and pages in more
 * images when type is 12. The constructor fills the list (from the beauty girl service for type
 * 12, otherwise from the images passed in) and then sets the count. onPageChanged records the
 * index and, near the end of a type 12 list, starts loadNextPage; its NextPageLoadCallback updates
 * page, loading and hasNextPage and messages the handler. Saving reports through SaveImageCallback
 * on the same handler, and sharing uploads a share code derived from type.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.beauty.BeautyGirlListener;
import com.baidu.news.beauty.BeautyGirlService;
import com.baidu.news.beauty.BeautyGirlServiceProvider;
import com.baidu.news.image.ImageSaver;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class ImagePreviewController extends BaseController implements
        ImageLoadingListener {

    /**
     * Selects the url source, the share code and whether paging happens; 12 is the only value that
     * loads more pages.
     */
    private int             type     = 0;

    private String          title    = null;

    /**
     * Url the preview opened on; its position in the list becomes currentIndex.
     */
    private String          currentUrl          = null;

    private String          beautyGirlId    = null;

    private BeautyGirlService    beautyGirlManager = null;

    private AppPreferences    config   = null;

    private LogService         reporter = null;

    /**
     * Page count the adapter shows; updateCount overwrites whatever buildAllValidImageUrls
     * accumulated.
     */
    private int             totalCount = 0;

    private int             currentIndex   = 0;

    /**
     * Replaced by the caller's list when one is given, so the caller and this controller then hold
     * the same list object.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    private boolean enabled     = true;
    
    /**
     * Paging state for type 12: taken from the extra when it is a BeautyGirlPage, created when
     * missing, and replaced by NextPageLoadCallback.
     */
    BeautyGirlPage page = null;

    /**
     * Set from loadNextPage's result and cleared by NextPageLoadCallback; volatile so a write from
     * any thread is visible to onPageChanged.
     */
    volatile boolean loading = false;

    /**
     * Cleared on a load error, which stops further paging and drops the extra trailing page from
     * updateCount.
     */
    volatile boolean hasNextPage = true;

    private BeautyGirlListener nextCallback = new NextPageLoadCallback(this);

    protected ImagePreviewController(Context context, Handler handler, int type,
            String articleId, String articleTitle, String image,
            ArrayList<String> images, Parcelable extra) {
        super(context, handler);
        this.type = type;
        this.beautyGirlId = articleId;
        this.title = articleTitle;
        this.currentUrl = image;
        if (images != null) {
            this.imageUrls = images;
        }
        beautyGirlManager = BeautyGirlServiceProvider.getInstance();
        reporter = LogServiceHolder.getInstance();
        config = AppPreferencesHolder.getInstance();

        if (extra != null && extra instanceof BeautyGirlPage ) {
            page = (BeautyGirlPage)extra;
        }

        // buildAllValidImageUrls must run before updateCount, which reads the list it fills.
        buildAllValidImageUrls();
        updateCount();
    }


    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 填充图集中所有的图片链接
     */
    
    public void buildAllValidImageUrls() {
        AppLog.logDetail("ImagePreviewController", "buildAllValidImageUrls");
        ArrayList<ImageInfo2> images = null;
        switch (type) {
        case 12:
            if (page == null) {
                page = new BeautyGirlPage();
            }
            // The list is rebuilt from the service's picture list, with j counting only kept
            // entries so currentIndex ignores null and empty items. For example, items [a, empty,
            // b] with currentUrl b give urls [a, b] and currentIndex 1.
            images = beautyGirlManager.getPicList(page,beautyGirlId);
            imageUrls.clear();
            for (int i = 0, j = 0; i < images.size(); i++) {
                ImageInfo2 image = images.get(i);
                if (null != image && !Utils.isEmpty(image.objUrl)) {
                    if (image.objUrl.equals(currentUrl)) {
                        currentIndex = j;
                    }
                    imageUrls.add(image.objUrl);
                    AppLog.logMessage("url = " + image.objUrl);
                    totalCount++;
                    j++;
                }

            }
            break;
        // Keeps the list it was given. Only non-empty entries are counted for totalCount; the index
        // is the url's position in the list.
        default:
            for (int i = 0, j = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                if (!Utils.isEmpty(url)) {
                    if (url.equals(currentUrl)) {
                        currentIndex = i;
                    }
                    totalCount++;
                    j++;
                }
            }
            break;
        }
        AppLog.logDetail("ImagePreviewController", "big url size = " + imageUrls.size());
    }

    public void onPageChanged(int position) {
        // A position equal to the url count is accepted; that is the extra trailing page counted
        // while more images may load.
        if (position >= 0 && position <= imageUrls.size()) {
            currentIndex = position;
            if (shouldLoadNext()) {
                AppLog.logDetail("ImagePreviewController", "load Next!!!!!!!!");
                // The request's result is stored as loading, so a rejected request leaves loading
                // false and the next page change can try again.
                loading = loadNextPage();
            }
        }
    }

    /**
     * For example, 10 urls with type 12 and hasNextPage true give 11, and after a load error they
     * give 10.
     */
    public void updateCount() {
        // one extra page while more beauty girl images can be loaded
        if (isBeautyGirl()) {
            totalCount = imageUrls.size() + 1;
        } else {
            totalCount = imageUrls.size();
        }
    }

    private boolean shouldLoadNext() {
        return isBeautyGirl() && !isLoading()
                && isNearEnd(currentIndex);
    }

    private boolean isBeautyGirl() {
        return type == 12 && hasNextPage;
    }

    /**
     * True from the second-to-last index on. With 10 urls the limit is 10 - 3 = 7, so indices 8, 9
     * and the trailing 10 qualify; a list of zero or one url never triggers paging.
     */
    private boolean isNearEnd(int index) {
        return imageUrls.size() > 1
                && index > imageUrls.size() - 3;
    }

    /**
     * Creates page 1 when no page exists, then asks the service for more pictures with
     * nextCallback and returns its answer; other types return false without loading.
     */
    private boolean loadNextPage() {
        KeyValue beautyGirlEntity = null;
        switch (type) {
            case 12:
                beautyGirlEntity = beautyGirlManager.getBeautyGirl(beautyGirlId);
                if (page == null) {
                    page = new BeautyGirlPage();
                    page.page = 1;
                }
                return beautyGirlManager.loadMorePics(nextCallback,page,beautyGirlEntity);
        }
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUrlCount() {
        return imageUrls.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The outcome comes back through SaveImageCallback as handler message 2 with the file name or
     * 3 with the exception.
     */
    public void saveImage(String url) {
        AppLog.logMessage("saveImage url = " + url);
        ImageSaver.getInstance().saveImage(
                new SaveImageCallback(this), url);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    public void shareImage(String url) {
        // Nothing is reported for an empty or null url.
        if (!TextUtils.isEmpty(url)) {
            reporter.uploadCode(getShareType(),
                    url, title);
        }
    }
    
    /**
     * Maps type to a share code: 0, 5 and 11 keep 1, 4 gives 5, 16 gives 11, and any other type,
     * 12 included, gives 2.
     */
    private int getShareType() {
        int shareType = 1;
        switch (type) {
        case 0:
        case 5:
        case 11:
            break;
        case 4:
            shareType = 5;
            break;
        case 16:
            shareType = 11;
            break;
        default:
            shareType = 2;
            break;
        }
        return shareType;
    }
    
    public BeautyGirlPage getPage() {
        return page;
    }
    
    public Theme getSettings() {
        return config.getViewMode();
    }

}
