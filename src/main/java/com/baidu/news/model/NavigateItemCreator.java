package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 导航栏项目创建器类
 *
 */
class NavigateItemCreator implements Parcelable.Creator {

    /**
     * 反序列化对象
     * @param parcel Parcel对象
     * @return 反序列化对象
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        // Delegates to the typed method so callers holding this class get a NavigateItem without
        // casting.
        return readItem(parcel);
    }

    /**
     * 创建对象数组
     * @param size 数组大小
     * @return 对象数组
     */
    @Override
    public Object[] newArray(int size) {
        // The array element type is NavigateItem, not Object.
        return createArray(size);
    }

    /**
     * 创建数据项对象数组
     * @param size 数组大小
     * @return NavigateItem对象数组
     */
    public NavigateItem[] createArray(int size) {
        return new NavigateItem[size];
    }

    /**
     * 读取数据项
     * @param in Parcel对象
     * @return NavigateItem对象
     */
    public NavigateItem readItem(Parcel in) {
        // Fields are read in whatever order the NavigateItem(Parcel) constructor uses.
        return new NavigateItem(in);
    }

}
