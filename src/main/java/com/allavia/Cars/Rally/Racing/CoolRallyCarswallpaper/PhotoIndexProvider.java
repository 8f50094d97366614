package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.content.Context;

final class PhotoIndexProvider {
  private PhotoIndexProvider() {
  }

  /** The assets hold one gallery, gallery_0. */
  static int getIndex(Context context) {
    return 0;
  }
}
