/*
 * Starts an activity from the given context with the given intent, unchanged.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.content.Context;
import android.content.Intent;

final class ActivityNavigator {
  private ActivityNavigator() {
  }

  static void start(Context context, Intent intent) {
    context.startActivity(intent);
  }
}
