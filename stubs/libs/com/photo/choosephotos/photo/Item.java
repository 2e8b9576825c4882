// Stand-in for the photo chooser library's Item: one picked photo (MediaStore id and file path).
package com.photo.choosephotos.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class Item implements Parcelable {

	private long photoID;
	private String photoPath;

	public Item() {
	}

	public Item(long photoID, String photoPath) {
		this.photoID = photoID;
		this.photoPath = photoPath;
	}

	public long getPhotoID() {
		return photoID;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(photoID);
		dest.writeString(photoPath);
	}

	public static final Creator<Item> CREATOR = new Creator<Item>() {
		@Override
		public Item createFromParcel(Parcel source) {
			return new Item(source.readLong(), source.readString());
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
