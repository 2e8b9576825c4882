// Stand-in for Umeng's ShareAction: no share SDK, so open() reports a failure to each listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** The text, title, image and link are accepted and dropped: nothing is ever shared. */
public class ShareAction {

	private SHARE_MEDIA[] platforms = {};
	private UMShareListener[] listeners = {};

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	/** Calls onError at once on the calling thread, for the first offered platform; never onResult. */
	public void open() {
		SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
		for (UMShareListener listener : listeners) {
			listener.onError(platform, new Throwable("share unavailable"));
		}
	}
}
