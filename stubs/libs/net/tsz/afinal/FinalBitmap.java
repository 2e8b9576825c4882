// Stand-in for the afinal library's FinalBitmap: one shared loader that shows http images in ImageViews.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

public class FinalBitmap {

	private static final FinalBitmap INSTANCE = new FinalBitmap();

	private FinalBitmap() {
	}

	/** Cheap: every caller gets the same instance, backed by BitmapLoader's cache and executor. */
	public static FinalBitmap create(Context context) {
		return INSTANCE;
	}

	/** Loads the URL asynchronously into the view; strings that are not http URLs are ignored. */
	public void display(ImageView imageView, String url) {
		BitmapLoader.display(imageView, url);
	}
}
