/*
 * Keeps one process-wide loader that decodes asset images on a single background thread and caches
 * them by asset path. load answers from the cache when it can. Otherwise it queues the decode,
 * stores the result, then posts ImageLoadCallback.onImageLoaded to the main thread.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps them for the next request. */
final class ImageLoader {
  private static ImageLoader instance;

  private final Resources resources;
  private final Map<String, BitmapDrawable> cache = new ConcurrentHashMap<>();
  /**
   * With one thread, decodes run one at a time, in request order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Bound to the main looper, so callbacks touch views on the UI thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ImageLoader(Context context) {
    // Uses application resources, so the singleton does not hold the first caller's activity.
    resources = context.getApplicationContext().getResources();
  }

  static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader(context);
    }
    return instance;
  }

  /** Returns the cached image, or null after handing the load to the callback's view. */
  BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
    BitmapDrawable cached = cache.get(assetPath);
    if (cached != null) {
      return cached;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try (InputStream input = resources.getAssets().open(assetPath)) {
          final BitmapDrawable image = new BitmapDrawable(resources, BitmapFactory.decodeStream(input));
          // Cached before the callback is posted, so any request made after the callback is a hit.
          cache.put(assetPath, image);
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              callback.onImageLoaded(image);
            }
          });
        } catch (IOException e) {
          // On a read failure nothing is cached and no callback runs, so the view keeps its tag
          // and stays empty.
          e.printStackTrace();
        }
      }
    });
    return null;
  }
}
