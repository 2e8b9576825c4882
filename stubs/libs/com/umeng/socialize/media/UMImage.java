// Stand-in for Umeng's UMImage: the picture of a share, which is never sent.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	/** The bitmap may be null. */
	public UMImage(Context context, Bitmap bitmap) {
	}
}
