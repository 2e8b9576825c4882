package com.wellazo.logistics.activity;

import com.wellazo.logistics.util.CutPictureAty;

/**
 * CutPictureAty with the extra key "PATH" for the source path in and the cropped path out.
 */
public class CropImageActivity extends CutPictureAty {

	@Override
	protected String pathKey() {
		return "PATH";
	}
}
