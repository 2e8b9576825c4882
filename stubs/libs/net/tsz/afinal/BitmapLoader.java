// Stand-in helper shared by the afinal FinalBitmap and trinea ImageCache stand-ins: loads http images off the UI thread into one memory cache.
package net.tsz.afinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One memory cache and one executor for every image in the app. Images are fetched with
 * HttpURLConnection (so the JVM proxy settings apply), decoded with downsampling, and handed back
 * on the UI thread.
 */
public final class BitmapLoader {

	/** Gets the bitmap, or null when the load failed, on the UI thread. */
	public interface Callback {
		void onLoaded(String url, Bitmap bitmap);
	}

	private static final int MAX_SIDE = 1024;

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread thread = new Thread(r, "image-loader");
		thread.setDaemon(true);
		return thread;
	});

	private BitmapLoader() {
	}

	/** True only for http and https URLs; null, "", "null" and other strings are not loaded. */
	public static boolean isUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** The cached bitmap for this URL, or null. */
	public static Bitmap get(String url) {
		return url == null ? null : CACHE.get(url);
	}

	/** Loads the URL in the background and calls back on the UI thread. */
	public static void fetch(final String url, final Callback callback) {
		EXECUTOR.execute(() -> {
			final Bitmap bitmap = download(url);
			if (bitmap != null) {
				CACHE.put(url, bitmap);
			}
			new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(url, bitmap));
		});
	}

	/**
	 * Shows the URL's image in the view. The view is tagged with the URL, and a result that
	 * arrives after the view was given another URL is dropped.
	 */
	public static void display(final ImageView view, String url) {
		view.setTag(url);
		if (!isUrl(url)) {
			return;
		}
		Bitmap cached = get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		fetch(url, (loaded, bitmap) -> {
			if (bitmap != null && loaded.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				if (conn.getResponseCode() / 100 != 2) {
					return null;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
				}
				byte[] data = out.toByteArray();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int sample = 1;
				while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
					sample *= 2;
				}
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = sample;
				return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
