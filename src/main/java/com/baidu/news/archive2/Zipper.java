package com.baidu.news.archive2;

import com.baidu.news.base.ManagedService;

/**
 * 压缩文件操作类 
 *
 *
 */
public interface Zipper extends ManagedService{
    /**
     * 压缩文件夹到指定文件的压缩包中
     * @param folder 指定文件夹
     * @param zipFile 生成的压缩包路径
     * @return true:根据指定的文件夹创建指定的zip文件; false:压缩失败
     */
    public boolean compress(String folder, String zipFile);

}
