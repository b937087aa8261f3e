/*
 * Reports free bytes on external storage and on /data through StatFs. It also checks whether a
 * path has room for a given size, choosing the volume by the path's prefix.
 */
package com.baidu.news.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间工具类
 */
public class StorageUtils {

    private static long getAvailableBytes(String path) {
        StatFs fs = new StatFs(path);
        fs.restat(path);
        // Cast to long before multiplying so the product cannot overflow int: 3,000,000 blocks of
        // 4096 bytes is about 12 GB.
        return ((long) fs.getAvailableBlocks()) * fs.getBlockSize();
    }
    
    /**
     * 得到外部存储的可用空间
     * @return 0表示外部存储未挂载
     */
    public static long getExternalAvailableBytes(){
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            String rootDir = Environment.getExternalStorageDirectory().toString();
            return getAvailableBytes(rootDir);
        }
        
        // Unmounted storage reports 0, so hasEnoughSpace fails for any non-negative size there.
        return 0;
    }
    
    /**
     * 得到内部存储的可用空间
     * @return 内部存储空间大小
     */
    public static long getDataAvailableBytes(){
        return getAvailableBytes("/data");
    }
    
    /**
     * 保存文件之前检查是否有足够的存储空间，根据path决定是内部还是外部
     * @param path 路径
     * @param size 空间大小
     * @return 是否有足够空间
     */
    public static boolean hasEnoughSpace(String path, long size){
        // Paths under the external storage root check that volume, and any other path checks
        // /data; the test is strict, so a size exactly equal to the free space fails.
        if(path.startsWith(Environment.getExternalStorageDirectory().getPath())){
            return getExternalAvailableBytes() > size;
        }
        return getDataAvailableBytes() > size;
    }
}
