/*
 * Image content part with type 2, set through the Part constructor, holding up to four sizes of a
 * picture plus a caption. The four-argument constructor leaves originImage null. copy uses the
 * five-argument form, so a copy keeps originImage.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagePart extends Part {

	public static final Parcelable.Creator<ImagePart> CREATOR = new ImagePartCreator();

	public Image smallImage;
	public Image mediumImage;
	public Image largeImage;
	public Image originImage;
	public String caption;

	public ImagePart(Image smallImage, Image mediumImage, Image largeImage, String caption) {
		super(2);
		this.smallImage = smallImage;
		this.mediumImage = mediumImage;
		this.largeImage = largeImage;
		this.caption = caption;
	}

	public ImagePart(Image smallImage, Image mediumImage, Image largeImage, Image originImage, String caption) {
		super(2);
		this.smallImage = smallImage;
		this.mediumImage = mediumImage;
		this.largeImage = largeImage;
		this.originImage = originImage;
		this.caption = caption;
	}

	ImagePart(Parcel parcel) {
		super(2);
		readFromParcel(parcel);
	}

	@Override
	public Part copy() {
		// The copy shares its Image objects with this part.
		return new ImagePart(smallImage, mediumImage, largeImage, originImage, caption);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The order small, medium, large, origin, caption must match readFromParcel.
		// writeParcelable records a null entry, so a missing size reads back as null.
		dest.writeParcelable(smallImage, flags);
		dest.writeParcelable(mediumImage, flags);
		dest.writeParcelable(largeImage, flags);
		dest.writeParcelable(originImage, flags);
		dest.writeString(caption);
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		smallImage = parcel.readParcelable(Image.class.getClassLoader());
		mediumImage = parcel.readParcelable(Image.class.getClassLoader());
		largeImage = parcel.readParcelable(Image.class.getClassLoader());
		originImage = parcel.readParcelable(Image.class.getClassLoader());
		caption = parcel.readString();
	}
}
