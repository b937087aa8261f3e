/*
 * Builds proxy image URLs from an original image URL. Each convenience overload fills in a width,
 * a quality and whether to URL-encode, then calls one of two core builders: buildUrl for scaling
 * within a width, and buildCutUrl for cropping to a target box. Both clamp the quality and sign
 * the original URL with an MD5 of a fixed prefix plus the URL. Both then append the same tail of
 * er, quality, di, sec and src to the configured imageProxyUrl, and return null for a null or
 * empty original.
 */
package com.baidu.news.util;

import android.text.TextUtils;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.video.util.Md5Util;
import com.baidu.newsgov.R;

import java.net.URLEncoder;

public class ImageUrlBuilder {
    /**
     * 根据屏幕宽度生成原始图片的代理地址
     * 质量Q值为100，原始图片地址会进行urlencode处理
     * @param originUrl 原始图片地址
     * @return 处理过的图片地址
     */
    public static String buildUrl(String originUrl){
        // Uses the full screen width as the bound, with quality 100.
        int maxWidth = Utils.getScreenWidth(NewsApplication.getInstance());
        return buildUrl(maxWidth, originUrl, 100, true);
    }
    
    /**
     * 根据传入的原始图片地址和预期的图片宽度生成代理地址
     * 默认质量Q值为75
     * 原始图片地址会进行urlencode处理
     * @param width 图片宽度
     * @param originUrl 原始图片地址
     * @return 处理过的图片地址
     */
    public static String buildUrl(int width, String originUrl){
        return buildUrl(width, originUrl, 75, true);
    }

    /**
     * 根据传入的原始图片地址和美图宽度生成代理地址
     * 默认质量Q值为75
     * 原始图片地址不会进行urlencode
     * @param originUrl 原始图片地址
     * @return 处理过的图片地址
     */

    public static String buildBeautyUrl(String originUrl){
        // The width comes in pixels from a dimension resource, and the URL is left unencoded.
        int maxWidth = NewsApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.beauty_pic_width);
        return buildUrl(maxWidth, originUrl, 75, false);
    }
    
    /**
     * 根据传入的原始图片地址和预期的图片宽度生成代理地址
     * @param width 图片宽度
     * @param originUrl 原始图片地址
     * @param quantity 质量Q值，不大于0时取75，大于100时取100
     * @param needEncode 是否需要对原始图片地址encode，如果执行过urlencode，那么就为false，否则为true
     * @return 返回处理过的图片地址，原始地址为空时返回null
     */
    public static String buildUrl(int width, String originUrl, int quantity, boolean needEncode) {
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        
        // Worked values: 0 or -5 become 75, 150 becomes 100, and 80 stays 80.
        if (quantity <= 0) {
            quantity = 75;
        } else if (quantity > 100) {
            quantity = 100;
        }
        
        // The digest is taken over the unencoded original even when src is encoded, so encoding
        // never changes the signature.
        String digest = Md5Util.md5("IMAGE_SIGN_KEY_PLACEHOLDER" + originUrl);
        // URLEncoder.encode without a charset uses the platform default encoding.
        String realUrl = needEncode ? URLEncoder.encode(originUrl) : originUrl;
        StringBuilder thumbnailUrlBuilder = new StringBuilder(EnvironmentConfig.imageProxyUrl);
        // The size token is "b", the width and "_10000", so width 720 gives b720_10000; sec is
        // always 0.
        thumbnailUrlBuilder.append("b" + width + "_10000")
                            .append("&er=1")
                            .append("&quality=")
                            .append(quantity)
                            .append("&di=")
                            .append(digest)
                            .append("&sec=")
                            .append("0")
                            .append("&src=")
                            .append(realUrl);
        return thumbnailUrlBuilder.toString();
    }
    
    /**
     * 根据原始尺寸和目标尺寸生成裁剪图片的代理地址
     * 默认质量Q值为75，原始图片地址会进行urlencode处理
     * @param originWidth 原始宽度
     * @param originHeight 原始高度
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @param originUrl 原始图片地址
     * @return 处理过的图片 
     */
    public static String buildCutUrl(int originWidth, int originHeight, int targetWidth, int targetHeight, String originUrl){
        return buildCutUrl(originWidth, originHeight, targetWidth, targetHeight, originUrl, 75, true);
    }

    /**
     * 根据原始尺寸和目标尺寸生成裁剪图片的代理地址
     * 原始宽度大于原始高度时使用c前缀，否则使用l前缀
     * @param originWidth 原始宽度
     * @param originHeight 原始高度
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @param originUrl 原始图片地址
     * @param quantity 质量Q值，不大于0时取75，大于100时取100
     * @param needEncode 是否需要对原始图片地址encode，如果执行过urlencode，那么就为false，否则为true
     * @return 处理过的图片 
     */
    public static String buildCutUrl(int originWidth, int originHeight, int targetWidth, int targetHeight, String originUrl, int quantity, boolean needEncode){
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        
        if (quantity <= 0) {
            quantity = 75;
        } else if (quantity > 100) {
            quantity = 100;
        }
        
        String digest = Md5Util.md5("IMAGE_SIGN_KEY_PLACEHOLDER" + originUrl);
        String realUrl = needEncode ? URLEncoder.encode(originUrl) : originUrl;
        
        // Only the width is capped at the original size: an original 400 wide with target 600
        // gives 400, while the height passes through unchanged.
        if(originWidth < targetWidth){
            targetWidth = originWidth;
        }
        
        // The default token is l<w>_u<h>; images wider than tall, with both sides non-zero, use
        // c<w>_m<h>. For target 300x200, an 800x600 original gives c300_m200, a 600x800 original
        // gives l300_u200, and 0x0 falls back to the l form.
        String middlePart = "l" + targetWidth + "_u" + targetHeight ;
        if(originHeight != 0 && originWidth != 0 && originWidth > originHeight){
            middlePart = "c" + targetWidth + "_m" + targetHeight;
        }
        
        StringBuilder thumbnailUrlBuilder = new StringBuilder(EnvironmentConfig.imageProxyUrl);
        thumbnailUrlBuilder.append(middlePart)
                            .append("&er=1")
                            .append("&quality=")
                            .append(quantity)
                            .append("&di=")
                            .append(digest)
                            .append("&sec=")
                            .append("0")
                            .append("&src=")
                            .append(realUrl);
        
        // The full URL is logged on every call before it is returned.
        AppLog.logDetail("ImageCutHelper", "getImgCutUrl:" + thumbnailUrlBuilder.toString());
        return thumbnailUrlBuilder.toString();
    }
}
