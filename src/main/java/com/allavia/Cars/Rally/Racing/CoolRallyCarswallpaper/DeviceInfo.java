package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.os.Build;

final class DeviceInfo {
  private DeviceInfo() {
  }

  /** The first Kindle Fire lets no app change its wallpaper. */
  static boolean isWallpaperUnsupported() {
    return "Amazon".equals(Build.MANUFACTURER) && "Kindle Fire".equals(Build.MODEL);
  }
}
