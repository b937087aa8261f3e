/*
 * Parcelable.Creator that rebuilds CollectNews objects by handing the Parcel to the
 * CollectNews(Parcel) constructor and allocates empty typed arrays; both interface methods only
 * delegate to public helpers.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class CollectNewsCreator implements Parcelable.Creator {

    @Override
    public CollectNews createFromParcel(Parcel parcel) {
        return createCollectNews(parcel);
    }

    @Override
    public CollectNews[] newArray(int size) {
        return newCollectNewsArray(size);
    }

    public CollectNews[] newCollectNewsArray(int size) {
        return new CollectNews[size];
    }

    public CollectNews createCollectNews(Parcel parcel) {
        return new CollectNews(parcel);
    }
}
