package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.view.View;
import android.widget.LinearLayout;

/** The ad row of a screen. No ad network is set up, so it holds no ad. */
final class AdBanner {
  private AdBanner() {
  }

  static void show(AndromoActivity activity, LinearLayout adLayout) {
    if (adLayout != null) {
      adLayout.setVisibility(activity.shouldShowAds() ? View.VISIBLE : View.GONE);
    }
  }
}
