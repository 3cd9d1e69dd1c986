/*
 * Loads images from URLs on a pool of two threads and sets them on image views on the main thread,
 * caching every bitmap it loads by URL. DisplayImage records which URL each view now waits for and
 * shows the cached bitmap, or nothing, at once. If the bitmap is not cached, it submits a load.
 * When a load succeeds, the bitmap is cached and a task is posted to the main looper. That task
 * sets the image only if the view still waits for that same URL.
 */
package com.solvirel.anbdroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads logos and icons off the UI thread, sets them on the UI thread and keeps what it loaded.
 */
public class ImageLoader {
	private static String tagAppClass = "ImageLoader";
	private static ImageLoader instance = null;
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The address each view waits for; a recycled row that was bound again drops the older image.
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler;

	private ImageLoader(Context context) {
		// The handler is bound to the main looper, so results reach the UI thread whichever thread
		// called DisplayImage.
		handler = new Handler(context.getMainLooper());
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// Only the first call's context is used; later calls get the same instance and their
		// context is ignored.
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		views.put(imageView, (url == null ? "" : url));
		// The view is cleared, or given its cached image, at once, so a recycled row never keeps
		// showing the previous row's image while a new one loads.
		imageView.setImageBitmap(url == null ? null : cache.get(url));
		// A null or empty URL, or one already cached, submits nothing. The same URL asked for
		// twice before its load finishes is loaded twice.
		if (url == null || url.isEmpty() || cache.containsKey(url)) {
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				// A failed load is not cached, so a later DisplayImage for that URL tries again;
				// meanwhile the view stays empty.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a row is bound to A and then to B, and A's load finishes last.
						// The map now holds B for that view, so A's bitmap is cached but not
						// shown.
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap loadBitmap(String url) {
		try (InputStream stream = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			Log.e(tagAppClass, "loadBitmap():: " + url + " " + e);
			return null;
		}
	}
}
