/*
 * Callback that receives the grid position of a tapped photo.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

public interface PhotoClickListener {
  void onPhotoClick(int position);
}
