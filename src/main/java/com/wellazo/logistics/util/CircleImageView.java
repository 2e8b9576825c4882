package com.wellazo.logistics.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.tsz.afinal.BitmapLoader;


/**
 * An ImageView drawn clipped to the circle inscribed in its bounds, which can load its image from
 * a URL.
 */
public class CircleImageView extends ImageView {

	private final Path circle = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}

	/**
	 * Downloads the image off the UI thread and shows it on the UI thread; a failed download
	 * leaves the current image.
	 */
	public void setImageURL(String url) {
		BitmapLoader.display(this, url);
	}
}
