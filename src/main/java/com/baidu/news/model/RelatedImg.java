/*
 * Related image with a URL, a title and an ImagePart. It can be created empty, copied from another
 * instance, or read from a parcel that holds url, title and image in that order.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RelatedImg implements Parcelable {

    public String url;

    public String title;

    public ImagePart image;

    /**
     * A null argument gives an empty instance. Otherwise the fields are copied shallowly, so both
     * objects share the same ImagePart.
     */
    public RelatedImg(RelatedImg data) {
        if (data != null) {
            copyFrom(data);
        }
    }

    public RelatedImg(Parcel source) {
        readFromParcel(source);
    }

    public RelatedImg() {

    }

    private void readFromParcel(Parcel source) {
        url = source.readString();
        title = source.readString();
        // The ImagePart class loader is needed to rebuild the nested parcelable.
        image = source.readParcelable(ImagePart.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeParcelable(image, flags);
    }

    private void copyFrom(RelatedImg data) {
        url = data.url;
        title = data.title;
        image = data.image;
    }

    public static final Parcelable.Creator<RelatedImg> CREATOR = new RelatedImgCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
