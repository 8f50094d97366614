/*
 * Shows one photo full size. The index_position extra (0 when absent) picks a name from the
 * gallery's photo array, and that asset is loaded through the shared ImageLoader. An index outside
 * the array throws.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/** Shows the photo at the extra index_position full size. */
public class Gallery192801_Content extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.photo_content);
    setTitle(R.string.Gallery192801_activity_title);

    String[] photoFiles = getResources().getStringArray(R.array.Gallery192801_photo_files);
    String assetSubpath = "Gallery192801/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
    ImageView photo = findViewById(R.id.photo);
    // Tagging the view with the path before loading lets ImageLoadCallback apply the later result.
    // On a cache hit the tag is cleared at once, because no callback will come.
    photo.setTag(assetSubpath);
    BitmapDrawable cachedImage = ImageLoader.getInstance(this).load(assetSubpath, new ImageLoadCallback(photo, assetSubpath));
    if (cachedImage != null) {
      photo.setImageDrawable(cachedImage);
      photo.setTag(null);
    }
  }
}
