/*
 * Robolectric tests of the gallery screen. Launch waits for all four thumbnails, then the tests
 * check the title, grid, thumbnail size and hidden ad row, and the long-press menu. They also
 * check that a tap opens the full-size photo, that Share offers the asset through
 * FileAssetProvider, and ImageLoadCallback's tag rule. WallpaperTest also uses the static helpers
 * launchGallery, contextMenu, asset and offeredIn.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery192801Test {
  static Gallery192801 launchGallery() throws InterruptedException {
    final Gallery192801 activity = Robolectric.buildActivity(Gallery192801.class).setup().get();
    // Decoding runs on the loader's thread, so the screen is only ready once all four thumbnails
    // have drawables.
    StartApp.idleUntil(() -> StartApp.thumbnailsShown(activity.recyclerView) == 4);
    return activity;
  }

  /** The long-press menu of the thumbnail at position, as the view builds it. */
  static ContextMenuBuilder contextMenu(Gallery192801 activity, int position) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    // Lets the row view fill the menu just as a long press would, with no touch event.
    activity.recyclerView.getChildAt(position).createContextMenu(menu);
    return menu;
  }

  static byte[] asset(String path) throws Exception {
    // The path is relative, so the tests must run from the module directory.
    return Files.readAllBytes(Paths.get("src/main/assets", path));
  }

  @Test
  public void launchShowsOneDecodedThumbnailPerEntryWithoutAdRow() throws Exception {
    Gallery192801 activity = launchGallery();

    assertEquals("Cool Rally Cars Wallpaper", activity.getSupportActionBar().getTitle());
    RecyclerView grid = activity.recyclerView;
    assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
    assertEquals(4, grid.getChildCount());
    for (int i = 0; i < 4; i++) {
      ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
      // Each thumbnail is expected to be decoded at 120 px width.
      assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }
    // No ad network is set, so the ad row must be gone.
    assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
  }

  @Test
  public void longPressOffersWallpaperAndShareForThatPosition() throws Exception {
    ContextMenuBuilder menu = contextMenu(launchGallery(), 1);

    assertEquals("Photo", menu.getHeaderTitle().toString());
    assertEquals(2, menu.size());
    MenuItem wallpaper = menu.getItem(0);
    MenuItem share = menu.getItem(1);
    assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
    // The two items share item id 1 and differ only by group id: 1 for wallpaper and 3 for share.
    assertEquals(1, wallpaper.getGroupId());
    assertEquals(1, wallpaper.getItemId());
    assertEquals("Share", share.getTitle().toString());
    assertEquals(3, share.getGroupId());
    assertEquals(1, share.getItemId());
  }

  @Test
  public void tapOpensThatPhotoFullSize() throws Exception {
    Gallery192801 activity = launchGallery();
    // Clicking the third row should start the content screen for position 2.
    activity.recyclerView.getChildAt(2).performClick();

    // The shadow records started intents instead of launching them; this pops the first one.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery192801_Content.class.getName(), started.getComponent().getClassName());
    assertEquals(2, started.getIntExtra("index_position", -1));
    // Building the content screen from the recorded intent carries index_position over.
    Gallery192801_Content content = Robolectric.buildActivity(Gallery192801_Content.class, started).setup().get();
    final ImageView photo = content.findViewById(R.id.photo);
    StartApp.idleUntil(() -> photo.getDrawable() != null);
    Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
    assertEquals(480, shown.getWidth());
    // Samples the photo's centre to show that the right picture was decoded, not just any bitmap.
    int center = shown.getPixel(240, 400);
    // photo_3 is a green disc.
    assertTrue(Color.green(center) > 100 && Color.red(center) < 100 && Color.blue(center) < 100);
  }

  /** The intent in the chooser that the activity started last, once that chooser's title is checked. */
  static Intent offeredIn(Gallery192801 activity, String title) {
    // Each call consumes one recorded intent, so a test calls this once per chooser.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
    Gallery192801 activity = launchGallery();
    // Item 1 of the menu is Share, as the menu test shows.
    activity.onContextItemSelected(contextMenu(activity, 1).getItem(1));

    Intent send = offeredIn(activity, "Share using");
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The authority is the provider's full class name and the path is the asset path; position 1
    // maps to photo_2.jpg.
    assertEquals("content://com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper.provider.FileAssetProvider"
        + "/Gallery192801/gallery_0/photo_2.jpg", stream.toString());
    try (InputStream shared = activity.getContentResolver().openInputStream(stream)) {
      // Byte-for-byte equality with the file in the source tree shows that the provider serves the
      // asset unchanged.
      assertArrayEquals(asset("Gallery192801/gallery_0/photo_2.jpg"), shared.readAllBytes());
    }
  }

  @Test
  public void imageIsShownOnlyWhileTheViewWaitsForItsPath() {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    BitmapDrawable image = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    // Tag b marks the view as waiting for path b, so a result for a must leave it untouched.
    view.setTag("b");
    new ImageLoadCallback(view, "a").onImageLoaded(image);
    assertNull(view.getDrawable());
    assertEquals("b", view.getTag());

    // The matching result is shown and clears the tag, which ends the wait.
    new ImageLoadCallback(view, "b").onImageLoaded(image);
    assertSame(image, view.getDrawable());
    assertNull(view.getTag());
  }
}
