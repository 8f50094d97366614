/*
 * Robolectric tests of the long-press "Set as wallpaper" item on a freshly launched gallery. With
 * storage permission, the photo is exported to a folder under Pictures and offered as a media
 * store URI in a "Set as" chooser. Other tests cover a photo already in the media store, a failed
 * export, the permission request and rationale dialog, and the path without a chooser. On that
 * path WallpaperManager takes the photo and a single toast follows the change broadcast.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
  private Application application;
  private Gallery192801 activity;
  private File exportDirectory;

  @Before
  public void launch() throws Exception {
    application = RuntimeEnvironment.getApplication();
    activity = Gallery192801Test.launchGallery();
    // Exports are expected here, in a folder named after the app title under the public Pictures
    // directory.
    exportDirectory = new File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cool Rally Cars Wallpaper");
  }

  private void chooseSetAsWallpaper(int position) {
    // Item 0 of the long-press menu is Set as wallpaper.
    activity.onContextItemSelected(Gallery192801Test.contextMenu(activity, position).getItem(0));
  }

  @Test
  public void setAsWallpaperExportsThePhotoAndOffersItInTheSetAsChooser() throws Exception {
    shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Position 2 exports photo_3.jpg, so positions run one below the file numbers.
    chooseSetAsWallpaper(2);

    File exported = new File(exportDirectory, "wallpaper.jpg");
    assertArrayEquals(Gallery192801Test.asset("Gallery192801/gallery_0/photo_3.jpg"), Files.readAllBytes(exported.toPath()));
    Intent attach = Gallery192801Test.offeredIn(activity, "Set as");
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    Uri mediaUri = attach.getData();
    // The offered URI is a row in the external images table, not the file itself.
    assertTrue(mediaUri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    try (InputStream media = activity.getContentResolver().openInputStream(mediaUri)) {
      assertArrayEquals(Files.readAllBytes(exported.toPath()), media.readAllBytes());
    }
    int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    // The mask checks that both grant flags are set while allowing other flags.
    assertEquals(grants, attach.getFlags() & grants);

    // A second export must not overwrite the first; it takes the next name, wallpaper1.jpg.
    chooseSetAsWallpaper(2);
    assertTrue(new File(exportDirectory, "wallpaper1.jpg").exists());
  }

  /** A media store that already holds the photo, as row 7, and keeps the cursor it hands out. */
  public static class IndexedMediaStore extends ContentProvider {
    /**
     * Static, so the test can inspect the cursor after the activity has used it.
     */
    static MatrixCursor cursor;

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      cursor = new MatrixCursor(new String[] { BaseColumns._ID });
      // The expected URI ends with this row id, 7.
      cursor.addRow(new Object[] { 7 });
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Test
  public void aPhotoAlreadyInTheMediaStoreIsOfferedByItsRowAndTheLookupIsClosed() {
    shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Registered under the media store authority, so the activity's lookup reaches this provider.
    Robolectric.setupContentProvider(IndexedMediaStore.class, MediaStore.AUTHORITY);

    chooseSetAsWallpaper(0);
    Intent attach = Gallery192801Test.offeredIn(activity, "Set as");
    assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());
    // The activity must close the lookup cursor itself.
    assertTrue(IndexedMediaStore.cursor.isClosed());
  }

  @Test
  public void aFailedExportIsReportedAndNothingIsOffered() throws Exception {
    shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    exportDirectory.getParentFile().mkdirs();
    // A plain file where the folder should be makes the export fail.
    assertTrue(exportDirectory.createNewFile());

    chooseSetAsWallpaper(0);
    // No chooser is started after a failed export.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void missingPermissionIsRequestedAndOnlyAGrantExports() {
    chooseSetAsWallpaper(0);

    // The activity asks for write storage with request code 2.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    // Empty results, as when the request is cancelled, must not export.
    activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[0]);
    assertFalse(new File(exportDirectory, "wallpaper.jpg").exists());
    activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
        new int[] { PackageManager.PERMISSION_GRANTED });
    assertTrue(new File(exportDirectory, "wallpaper.jpg").exists());
  }

  @Test
  public void rationaleDialogRequestsThePermissionOnlyOnItsPositiveButton() {
    // With rationale on, the activity shows an explanation dialog before requesting.
    shadowOf(application.getPackageManager())
        .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

    chooseSetAsWallpaper(0);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(application.getString(R.string.file_save_permission_request),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Declining in the dialog must leave no permission request behind.
    assertNull(shadowOf(activity).getLastRequestedPermission());

    chooseSetAsWallpaper(0);
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withoutChooserThePhotoGoesToWallpaperManagerAndOnlyItsChangeIsToasted() {
    shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // With activity checks on, Robolectric only starts intents that an installed activity handles,
    // which is the no-chooser case this test covers.
    shadowOf(application).checkActivities(true);

    chooseSetAsWallpaper(1);
    // The photo is expected to have been set directly as the system wallpaper.
    assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // The broadcast yields exactly one toast.
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

    application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // A second change broadcast adds no toast, so the success message appears only once.
    assertEquals(1, ShadowToast.shownToastCount());
  }
}
