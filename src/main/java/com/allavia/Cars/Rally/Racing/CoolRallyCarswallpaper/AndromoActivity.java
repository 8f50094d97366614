package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the gallery screen: it sets its content view and title through setupLayout and says
 * whether it shows ads.
 */
public abstract class AndromoActivity extends AppCompatActivity {
  public static final class AdSettings {
    /** No ad network is set up, so "none" shows no ads. */
    public boolean isEnabled(Context context, String network) {
      return !"none".equals(network);
    }
  }

  protected abstract boolean isHomeActivity();

  public abstract String[] getActivityClasses();

  protected abstract String getActivityType();

  protected abstract String getActivityTitle();

  protected abstract boolean shouldShowAds();

  protected abstract void setupContentView();

  /** Called when the screen resumes, so a screen can show or hide its ad row again. */
  public void refreshAds() {
  }

  protected void setupLayout() {
    setupContentView();
    setTitle(getActivityTitle());
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshAds();
  }
}
