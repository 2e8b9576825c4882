// Stand-in for trinea's ImageMemoryCache: holds the single callback listener of the image cache.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;

public class ImageMemoryCache {

	public interface OnImageCallbackListener {
		void onPreGet(String imageUrl, View view);

		void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache);

		void onGetNotInCache(String imageUrl, View view);

		void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason);
	}

	/** Read when a load ends, so the listener current at completion is the one called. */
	protected OnImageCallbackListener listener;

	public void setOnImageCallbackListener(OnImageCallbackListener listener) {
		this.listener = listener;
	}
}
