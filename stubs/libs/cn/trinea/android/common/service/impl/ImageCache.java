// Stand-in for trinea's ImageCache: http images through the shared afinal stand-in loader, reported to the listener on the UI thread.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;
import net.tsz.afinal.BitmapLoader;

public class ImageCache extends ImageMemoryCache {

	/**
	 * True when the image is in memory (reported at once as a cache hit). Otherwise starts a load
	 * for an http URL and returns false; the listener hears of the result later.
	 */
	public boolean get(String imageUrl, final View view) {
		if (!BitmapLoader.isUrl(imageUrl)) {
			return false;
		}
		Bitmap cached = BitmapLoader.get(imageUrl);
		if (cached != null) {
			if (listener != null) {
				listener.onGetSuccess(imageUrl, cached, view, true);
			}
			return true;
		}
		BitmapLoader.fetch(imageUrl, (url, bitmap) -> {
			if (listener == null) {
				return;
			}
			if (bitmap != null) {
				listener.onGetSuccess(url, bitmap, view, false);
			} else {
				listener.onGetFailed(url, null, view, new FailedReason());
			}
		});
		return false;
	}
}
