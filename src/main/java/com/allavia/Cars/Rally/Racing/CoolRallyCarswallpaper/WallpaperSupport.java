package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How this device sets a wallpaper. Amazon's devices have no app that takes a photo through the
 * "Set as" chooser, so they go to the system's wallpaper picker instead.
 */
final class WallpaperSupport {
  private WallpaperSupport() {
  }

  static boolean usesChooser() {
    return !hasFallback();
  }

  static boolean hasFallback() {
    return "Amazon".equals(Build.MANUFACTURER);
  }

  static void launchFallback(Activity activity) {
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
        activity.getString(R.string.set_as_chooser_title)));
  }
}
