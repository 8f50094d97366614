package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view while the view still waits for that path. A view that was
 * recycled for another path keeps waiting for that one.
 */
final class ImageLoadCallback {
  private final ImageView view;
  private final String path;

  ImageLoadCallback(ImageView view, String path) {
    this.view = view;
    this.path = path;
  }

  void onImageLoaded(BitmapDrawable image) {
    if (path.equals(view.getTag())) {
      view.setImageDrawable(image);
      view.setTag(null);
    }
  }
}
