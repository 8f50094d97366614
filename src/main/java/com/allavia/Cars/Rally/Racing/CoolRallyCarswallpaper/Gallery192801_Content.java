package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the photo at the extra index_position full size. */
public class Gallery192801_Content extends AndromoActivity {
  @Override
  protected final boolean isHomeActivity() {
    return false;
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType() {
    return "Photo";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery192801_activity_title);
  }

  @Override
  protected final boolean shouldShowAds() {
    return false;
  }

  @Override
  protected final void setupContentView() {
    setContentView(R.layout.photo_content);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupLayout();

    String[] photoFiles = getResources().getStringArray(R.array.Gallery192801_photo_files);
    String assetSubpath = "Gallery192801/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
    ImageView photo = (ImageView) findViewById(R.id.photo);
    photo.setTag(assetSubpath);
    BitmapDrawable cachedImage = ImageLoader.getInstance(this).load(assetSubpath, new ImageLoadCallback(photo, assetSubpath));
    if (cachedImage != null) {
      photo.setImageDrawable(cachedImage);
      photo.setTag(null);
    }
  }
}
