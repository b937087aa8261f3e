/*
 * Makes blurred copies of cover and album images and keeps them in memory and on disk. updateCover
 * and updateAlbum each start a new Thread that runs a reused CoverUpdateTask or AlbumBlurTask.
 * Those tasks call blurBitmap, put the result into the package-visible blurredCover, albumBlur or
 * defaultCover fields, and save it through saveBlur as a fixed <key>.jpg file under the directory
 * StorageUtils.getCacheDirectory returns. Readers fall back from the bitmap in memory to the
 * cached file, then to the bundled default resource.
 */
package com.baidu.news.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.news.NewsApplication;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.BitmapUtil;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封面或者专辑高斯模糊，取缓存或执行模糊操作
 * 
 */
public class CoverBlurManager {

    /**
     * 封面模糊半径，值范围大于1，数值越大模糊半径越大
     */
    private final float blurRadius = 30f;
    
    /**
     * 封面模糊半径，值范围大于1，数值越大模糊半径越大
     */
    private float coverBlurRadius = 30f;
    
    /**
     * 封面模糊绘制图片的次数，值范围大于0，数值越大模糊效果越好
     */
    private int blurIterations = 4;

    /**
     * Replaced by a new Thread on every update call; nothing here joins or stops earlier threads.
     */
    private Thread worker;

    /**
     * Set by updateCover before its blur runs; together with blurredCover it decides whether a
     * repeat request can be skipped.
     */
    private String coverName;

    /**
     * Set by updateAlbum before its blur runs; a matching name with albumBlur present is answered
     * from memory.
     */
    private String albumName;

    /**
     * Created on first use and then reused; setInput swaps its input before each new thread
     * starts.
     */
    private CoverUpdateTask coverTask;

    private AlbumBlurTask albumTask;

    private static CoverBlurManager instance = null;

    /**
     * Null until a cover blur succeeds; written by CoverUpdateTask on its worker thread.
     */
    Bitmap blurredCover;

    /**
     * Written by AlbumBlurTask from its worker thread, and overwritten by getAlbumBlur on every
     * call.
     */
    Bitmap albumBlur;

    /**
     * Shown while blurredCover is null; loaded at construction and replaced by each successful
     * cover blur.
     */
    Bitmap defaultCover;   
    
    protected Preferences settings = null;
    
    public CoverBlurManager() {
        settings = StoreProvider.getPreferences();
        defaultCover = loadCoverBitmap();
    }

    /**
     * 优先取缓存
     */
    private Bitmap loadCoverBitmap() {
        Bitmap bitmap = null;
        // The cached cover blur is decoded first, as RGB_565; a missing or unreadable file falls
        // through to the bundled resource, which is decoded as ARGB_8888.
        if (hasCachedBlur("last_blur_cover_name", "cover")) {
            bitmap = decodeBlurFile(getCachedBlurFile("last_blur_cover_name", "cover"), 1);
        }
        if (bitmap == null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeResource(NewsApplication.getInstance()
                    .getResources(), R.drawable.default_cover_gaussian, opt);
        }
        return bitmap;
    }

    /**
     * 获取默认封面
     */
    public Bitmap getDefaultCover() {
        if (defaultCover == null) {
            defaultCover = loadCoverBitmap();
        }
        return defaultCover;
    }       
    
    public void updateCover(Bitmap coverBitmap, String coverFileName, boolean forceUpdate) {
        // A blur starts only when the request is new (a different name, or no blurred result yet)
        // and either forceUpdate is set or no cover file is cached. Example: the same name with
        // blurredCover set is skipped even when forced; a new name with a cached file and
        // forceUpdate false is also skipped, so the cached cover stays.
        if (((coverName == null) || !coverName.equals(coverFileName) || (blurredCover == null))
                && (forceUpdate || !hasCachedBlur("last_blur_cover_name", "cover"))) {
            coverName = coverFileName;
            if (coverTask == null) {
                coverTask = new CoverUpdateTask(this, coverBitmap, coverFileName);
            }
            coverTask.setInput(coverBitmap, coverFileName);
            worker = new Thread(coverTask);
            worker.start();
        }
    }

    private boolean hasCachedBlur(String key, String stPath) {
        boolean isExist = true;
        // While the new-install flag is true (the default when absent), this reports no cache.
        // Otherwise it is true only when <stPath>/<key>.jpg exists under StorageUtils.getCacheDirectory(appContext).
        if (settings.getBoolean("new_install_app_gaussian_blur", true)) {
            isExist = false;
        } else {
            Context appContext = NewsApplication.getAppContext();
            File cacheDirBase = StorageUtils.getCacheDirectory(appContext);
            if (cacheDirBase != null && cacheDirBase.exists()) {
                File coverDir = new File(StorageUtils.getCacheDirectory(appContext), stPath);
                if (coverDir != null && coverDir.exists()) {
                    File cacheFile = new File(coverDir, key + ".jpg");
                    if (cacheFile != null && cacheFile.exists()) {
                        isExist = true;
                    } else {
                        isExist = false;
                    }
                } else {
                    isExist = false;
                }
            } else {
                isExist = false;
            }
        }
        return isExist;
    }

    
    public void updateAlbum(Bitmap albumBitmap, String albumName, BlurResultListener listener) { 
        // A repeat of the current album with a result in memory is answered at once on the
        // caller's thread; otherwise the listener is called later from the worker thread.
        if (((this.albumName != null) && this.albumName.equals(albumName)) && (albumBlur != null)) {
            listener.onBlurred(albumBlur, this.albumName);
        } else {
            this.albumName = albumName;
            if (albumTask == null) {
                albumTask = new AlbumBlurTask(this, albumBitmap, albumName, listener);
            }
            albumTask.setInput(albumBitmap, albumName, listener);
            worker = new Thread(albumTask);
            worker.start();
        }
    }
    
    public Bitmap getAlbumBlur() {
        // Always reads the album file again. When nothing is cached, getCachedBlurFile gives null
        // or a file that does not exist; both decode to null, so the default cover is used.
        albumBlur = decodeBlurFile(getCachedBlurFile("last_album_gaussian", "player"), 1);
        if (albumBlur == null) {
            albumBlur = getDefaultCover();
        }
        return albumBlur;
    }
    
    public Drawable getAlbumDrawable() {        
        Bitmap bitmap = getAlbumBlur();
        albumBlur = bitmap;
        return new BitmapDrawable(albumBlur);
    }

    public synchronized static CoverBlurManager getInstance() {
        if (instance == null) {
            instance = new CoverBlurManager();
        }
        return instance;
    }

    /**
     * 保存模糊结果，type为1时保存专辑模糊图，为2时保存封面模糊图
     */
    void saveBlur(Bitmap blurBitmap, String imageUrl, int type) {
        // Each type overwrites one fixed file, so only the latest album blur and cover blur are
        // kept; any other type writes nothing.
        switch (type) {
        case 1:
            saveBlurFile(blurBitmap, "last_album_gaussian", "player");
            break;
        case 2:
            saveBlurFile(blurBitmap, "last_blur_cover_name", "cover");
            break;
        default:
            break;
        }
    }

    /**
     * Returns null when the cache base or the subdirectory is missing; otherwise a File for
     * <stPath>/<key>.jpg that may not exist.
     */
    private File getCachedBlurFile(String key, String stPath) {
        File cacheFile = null;
        Context appContext = NewsApplication.getAppContext();
        File cacheDirBase = StorageUtils.getCacheDirectory(appContext);
        if (cacheDirBase != null && cacheDirBase.exists()) {
            File coverDir = new File(cacheDirBase, stPath);
            if (coverDir.exists()) {
                cacheFile = new File(coverDir, key + ".jpg");
                if (cacheFile.exists()) {

                }
            }
        }
        return cacheFile;
    }

    /**
     * inSampleSize 2 halves each dimension (a 1080x1920 file decodes to 540x960). Open and read
     * errors print a trace and return null.
     */
    private Bitmap decodeBlurFile(File cachedFile, int inSimpleSize) {
        Bitmap result = null;
        if (cachedFile != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSimpleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(cachedFile);
                if (fis != null) {
                    result = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);                
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates the subdirectory if it is missing, but writes nothing when the cache base is absent.
     * Returns the absolute path, or null when compression gives no data or writing throws.
     */
    private String saveBlurFile(Bitmap blurBitmap, String key, String path) {
        String fileFullPath = null;
        Context appContext = NewsApplication.getAppContext();
        File cacheDirBase = StorageUtils.getCacheDirectory(appContext);
        if (cacheDirBase != null && cacheDirBase.exists()) {
            File coverDir = new File(StorageUtils.getCacheDirectory(appContext), path);
            if (!coverDir.exists()) {
                coverDir.mkdirs();
            }            
            File cacheFile = new File(coverDir, key + ".jpg");
            try {
                byte[] coverData = BitmapUtil.compress(blurBitmap, 100);
                if (coverData != null) {
                    FileOutputStream fos = new FileOutputStream(cacheFile);
                    try {
                        fos.write(coverData);
                    } finally {
                        fos.close();
                    }
                    fileFullPath = cacheFile.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileFullPath;
    }
    
    public Bitmap getCover() {
        if (blurredCover == null) {
            if (defaultCover == null) {
                defaultCover = loadCoverBitmap();
            }
            return defaultCover;
        } else {
            return blurredCover;
        }
    }
        
    public Drawable getCoverDrawable() {
        return new BitmapDrawable(getCover());
    }

    Bitmap blurBitmap(Bitmap fullBitmap, String key) {
        Bitmap outputBitmap = null;
        
        try {
            // The file the disc cache gives for key is used at half size when it decodes. Otherwise the
            // full bitmap passed in is blurred.
            Bitmap inputBitmap = decodeBlurFile(ImageLoader.getInstance().getDiscCache().get(key), 2);
            if (inputBitmap == null) {
                inputBitmap = fullBitmap;
            }
            // Allocates two int arrays of width*height and an output bitmap; a 1080x1920 input
            // needs about 8.3 MB per array, and running out of memory is caught below.
            int width = inputBitmap.getWidth();
            int height = inputBitmap.getHeight();
            int[] inputPixels = new int[width * height];
            int[] outputPixels = new int[width * height];
            outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            inputBitmap.getPixels(inputPixels, 0, width, 0, 0, width, height);
            // Each pass blurs along rows and writes the result transposed, so the second call,
            // with width and height swapped, blurs the original columns and transposes back. After
            // every iteration inputPixels holds a 2D blur in the original orientation.
            int iterations = blurIterations;
            for (int i = 0; i < iterations; i++) {
                boxBlurPass(inputPixels, outputPixels, width, height, blurRadius);
                boxBlurPass(outputPixels, inputPixels, height, width, coverBlurRadius);
            }
            outputBitmap.setPixels(inputPixels, 0, width, 0, 0, width, height);
        } catch (Exception ex) {
            // Any failure, including both sources being null, recycles the partial output and
            // returns null, which both tasks treat as a failed blur.
            if (outputBitmap != null) {
                outputBitmap.recycle();
                outputBitmap = null;
            }
        } catch (OutOfMemoryError e) {
            if (outputBitmap != null) {
                outputBitmap.recycle();
                outputBitmap = null;
            }
        }
        return outputBitmap;
    }
    

    /**
     * 单方向盒式模糊，结果按转置方式写入out
     */
    private void boxBlurPass(int[] in, int[] out, int width, int height, float blurRadius) {
        int p;
        int i2;
        int ioffset = 0;
        int radius = (int)blurRadius;
        int widthMinus1 = width - 1;
        int tableSize = 2 * radius + 1;
        // divide[s] = s / tableSize turns a channel sum straight into the window average, and a
        // sum never exceeds 255 * tableSize. Example at radius 30: the window is 61 pixels, the
        // table has 15,616 entries, and an all-255 window sums to 15,555, which maps to 255.
        int[] divide = new int[256 * tableSize];
        for (int i = 0; i < 256 * tableSize; ++i) {
            divide[i] = i / tableSize;
        }
        for (int y = 0; y < height; ++y) {
            int tr;
            int asum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // Row y, column x is written to x*height + y; with height 3, row 1 at x=2 lands at
            // index 7.
            int outIndex = y;
            // Positions outside the row are clamped, so the edge pixel repeats; at radius 30 the
            // first window counts pixel 0 thirty-one times.
            for (int i = -radius; i <= radius; ++i) {
                p = in[ioffset + this.clamp(i, 0, width - 1)];
                asum += p >> 24 & 255;
                rsum += p >> 16 & 255;
                gsum += p >> 8 & 255;
                bsum += p & 255;
            }
            for (int x = 0; x < width; ++x) {
                int taOut = divide[asum];
                int trOut = divide[rsum];
                int tgOut = divide[gsum];
                int tbOut = divide[bsum];
                out[outIndex] = taOut << 24 | trOut << 16 | tgOut << 8 | tbOut;
                // Slides the window one step: it adds the pixel at x+radius+1 and removes the one
                // at x-radius, both clamped to the row, so the sums stay correct without
                // rescanning.
                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                if ((i2 = x - radius) < 0) {
                    i2 = 0;
                }
                int p1 = in[i1 + ioffset];
                int p2 = in[i2 + ioffset];
                // Alpha is taken out of each pixel before subtracting because the top byte holds
                // the sign bit; red and green are masked first, then their signed difference is
                // shifted down exactly.
                tr = p1 >> 24 & 255;
                tr -= p2 >> 24 & 255;
                asum += tr;
                tr = (p1 & 16711680) - (p2 & 16711680) >> 16;
                rsum += tr;
                tr = (p1 & 65280) - (p2 & 65280) >> 8;
                gsum += tr;
                tr = p1 & 255;
                tr -= (p2 &= 255);
                bsum += tr;
                outIndex += height;
            }
            ioffset += width;
        }
    }

    private int clamp(int x, int a, int b) {
        return x < a ? a : (x > b ? b : x);
    }
}
