// Stand-in for the AndBase library's image downloader: loads a URL into an ImageView through the shared
// loader, with loading, error and no-image pictures, scaled to the set size.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import net.tsz.afinal.BitmapLoader;

public class AbImageDownloader {

	private int width, height, type, loadingImage, errorImage, noImage;

	public AbImageDownloader(Context context) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** 1 scales the picture to width x height. */
	public void setType(int type) {
		this.type = type;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		errorImage = resId;
	}

	public void setNoImage(int resId) {
		noImage = resId;
	}

	public void display(final ImageView view, String url) {
		view.setTag(url);
		if (url == null || url.equals("") || url.equals("null")) {
			view.setImageResource(noImage);
			return;
		}
		view.setImageResource(loadingImage);
		BitmapLoader.fetch(url, new BitmapLoader.Callback() {
			@Override
			public void onLoaded(String loaded, Bitmap bitmap) {
				if (!loaded.equals(view.getTag())) {
					return;
				}
				if (bitmap == null) {
					view.setImageResource(errorImage);
				} else {
					view.setImageBitmap(type == 1 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap);
				}
			}
		});
	}
}
