package com.wellazo.logistics.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Thumbnail helpers for camera photos: a downsampled decode, the EXIF rotation and a rotated copy.
 */
public class PictureManageUtil {

	/** A thumbnail's longest side ends below twice this (small images stay as they are). */
	private static final int THUMB_SIZE = 200;

	/**
	 * Decodes the file downsampled by a power of two to about thumbnail size; null only when the
	 * file is not a readable image.
	 */
	public static Bitmap getCompressBm(String path) {
		return decodeSampled(path, THUMB_SIZE);
	}

	/** Decodes the file downsampled by a power of two until its longest side is below 2 * size. */
	static Bitmap decodeSampled(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The EXIF rotation of the photo in degrees: 0, 90, 180 or 270; 0 on any error. */
	public static int getCameraPhotoOrientation(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** A copy rotated clockwise by degrees; the input itself for 0 degrees or a null bitmap. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
