/*
 * Shows the photos of one asset gallery as a grid of square thumbnails and offers actions on them.
 * A tap opens the detail activity at that position, and a long press opens a context menu that can
 * set a photo as wallpaper or share it. Setting a wallpaper needs storage permission first. The
 * photo is then copied out of the assets into the public Pictures folder and registered with the
 * media store, then handed to a "set as" chooser. Where there is no chooser, the asset goes
 * straight to WallpaperManager. A flag set before the direct call tells the wallpaper-changed
 * receiver, registered in onCreate and unregistered in onDestroy, to show a success toast.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery192801 extends AndromoActivity implements PhotoClickListener {
  /**
   * Shows the success toast only when this activity set the wallpaper itself, then clears the flag
   * so a later wallpaper change made elsewhere stays silent.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }


  
  /**
   * Static, so one ad setting is shared by every instance of this activity.
   */
  private static AndromoActivity.AdSettings adSettings = new AndromoActivity.AdSettings();

  private static boolean shareEnabled = true;

  /**
   * Static because the static ThumbnailHolder reads it to decide which context menu entries to
   * add.
   */
  private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();

  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

  /**
   * Set just before a direct WallpaperManager call and cleared on failure or by the receiver, so
   * the toast matches this activity's own request.
   */
  private boolean wallpaperSetPending = false;

  /**
   * -1 means not yet looked up, and onCreate then fills it from PhotoIndexProvider.
   */
  int galleryIndex = -1;
  
  
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * Keeps the chosen photo position across the asynchronous permission request, so
   * onRequestPermissionsResult can finish the same wallpaper action.
   */
  private int pendingPosition;

  private int selectedPosition = -1;

  /**
   * Sent as the request code of the permission request; onRequestPermissionsResult handles code 2
   * itself and passes other codes to the superclass.
   */
  int permissionRequestCode;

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
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery192801_activity_title);
  }

  @Override
  protected final boolean shouldShowAds() {
    return Gallery192801.adSettings.isEnabled(this, "none");
  }

  @Override
  protected final void setupContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void refreshAds() {
    super.refreshAds();

    AdBanner.show(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The context menu entries use the adapter position as item id and the action as group id: 1
    // for wallpaper, 3 for share.
    int selectedItem = item.getItemId();
    // An entry built for an unbound holder is passed to the superclass.
    if (selectedItem == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }
    
    switch (item.getGroupId()) {
      case 1:
      {
        if (!wallpaperEnabled) {
          break;
        }
        
        // The code and position are stored before any request, because the result arrives later in
        // onRequestPermissionsResult.
        this.permissionRequestCode = 2;
        this.pendingPosition = selectedItem;
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String permissionRequestText = getString(R.string.file_save_permission_request);
            // The same listener serves both dialog buttons, but only the positive button asks for
            // the permission; cancelling leaves the wallpaper unset.
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  ActivityCompat.requestPermissions(
                      Gallery192801.this,
                      new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                      permissionRequestCode);
                }
              }
            };
            new AlertDialog.Builder(this)
                .setMessage(permissionRequestText)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
          } else {
            ActivityCompat.requestPermissions(
                this,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                permissionRequestCode);
          }
        } else {
          // Permission already granted, so the wallpaper is set at once, with no callback.
          setWallpaper(pendingPosition);
        }
        break;
      }
      // Group 2 does nothing, but it still counts as handled and returns true.
      case 2:
      {

        break;
      }
      case 3:
      {
        if (!shareEnabled) {
          break;
        }
        
        Intent chooserIntent = getShareIntent(selectedItem);
        // Null means the file list has an empty entry at this position, so there is nothing to
        // share.
        if (chooserIntent == null) {
          break;
        }
        
        startActivity(chooserIntent);
        break;
      }
      default:
        return super.onContextItemSelected(item);
    }
    // Each handled group returns true, even when a disabled feature made it skip its work.
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered before anything else in onCreate and paired with the unregister in onDestroy, so
    // toasts can arrive during the whole life of the activity.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);
    
    if (galleryIndex == -1) {
      galleryIndex = PhotoIndexProvider.getIndex(this);
    }

    setupLayout();

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // The cell starts at a third of the shorter screen side. For a 1920x1080 screen this is
      // min(640, 360) = 360, then 1920 / 360 = 5 columns, rounded up to 6 because 5 < 5.33, and
      // the final width is 1920 / 6 = 320.
      itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
    
      // Round the column count up so the cells fill the screen width.
      spanCount = display.getWidth() / itemWidth;
      if (spanCount < (double) display.getWidth() / itemWidth) {
        spanCount++;
      }
      // The width is recomputed from the final column count, so that spanCount cells of itemWidth
      // fill the screen width within integer rounding.
      itemWidth = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
    
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
    
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);
    
      // Every cell is square with side itemWidth, and this activity gets clicks through
      // PhotoClickListener.
      adapter = new PhotoGridAdapter(this, itemWidth, this);
      if (layoutType == 1) {
        // Spacing is added only in grid mode.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);
    }

    AdBanner.show(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public final void onPhotoClick(int position) {
    Intent contentIntent;
    try {
      // The detail activity is loaded by name; if the class is missing, the tap is ignored without
      // an error.
      Class<?> contentActivityClass = Class.forName("com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper.Gallery192801_Content");
      contentIntent = new Intent(this, contentActivityClass);

      // CLEAR_TOP reuses an existing detail activity on the back stack instead of stacking another
      // one.
      contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      contentIntent.putExtra("index_position", position);

      ActivityNavigator.start(this, contentIntent);
    } catch (ClassNotFoundException e) {
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
      {
          // An empty grant array, which happens when the request is cancelled, counts as a denial
          // and sets no wallpaper.
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pendingPosition);
          }
          break;
      }
      default:
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  private Intent getShareIntent(int position) {
    // The stream is a content URI of the app's FileAssetProvider authority followed by the asset
    // path, so the receiving app reads the photo through that provider without any file on
    // storage.
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpeg");
    String relativePath = getPhotoPath(position);
    if (relativePath == "") {
      return null;
    }
    shareIntent.putExtra(Intent.EXTRA_STREAM,
        Uri.parse("content://com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper.provider.FileAssetProvider/"
            .concat(relativePath)));
    return Intent.createChooser(shareIntent, getString(R.string.share_using));
  }

  private Uri exportPhoto(int position, boolean wallpaper) {
    String relativePath = getPhotoPath(position);
    if (relativePath == "") {
      return null;
    }

    Uri sourceUri = Uri.parse(relativePath);
    if (sourceUri != null) {
      String baseName = sourceUri.getLastPathSegment();
      String extension = baseName.substring(baseName.lastIndexOf("."));
      if (wallpaper) {
        if ((baseName == null) || "".equals(baseName)) {
          baseName = "wallpaper";
          extension = ".jpg";
        } else {
          extension = baseName.substring(baseName.lastIndexOf("."));
          baseName = "wallpaper";
        }
      } else {
        if ((baseName == null) || "".equals(baseName)) {
          baseName = "image";
          extension = ".jpg";
        }
      }

      File exportDirectory;
      // FROYO and later ask the platform for the public Pictures directory; older versions build
      // the same path by hand from the storage root.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        exportDirectory =
          new File(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Cool Rally Cars Wallpaper");
      } else {
        exportDirectory =
            new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                + File.separator + "Cool Rally Cars Wallpaper");
      }
      if (!exportDirectory.exists()) {
        exportDirectory.mkdirs();
      }
      String exportPath = exportDirectory.getAbsolutePath();

      if (exportPath != null) {
        // The name is made unique first, so an earlier export is never overwritten.
        String uniquePath = uniqueFilePath(exportPath, baseName, extension);
        Uri destUri = Uri.parse(uniquePath);

        File destFile = null;
        if (destUri != null) {
          destFile = new File(destUri.getPath());
        }

        if (destFile != null) {
          try {
            AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(relativePath);

            copyStream(assetFileDescriptor, destFile);
            // The media scanner is told about the new file so that findMediaUri can then find its
            // media store entry.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
            this.sendBroadcast(mediaScanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed, so a failed export leaves no broken image behind.
            destFile.delete();
            return null;
          }
        }

        return destUri;
      }
    }

    return null;
  }

  private static Uri findMediaUri(Context context, File file) {
    String absolutePath = file.getAbsolutePath();

    ContentResolver contentResolver = context.getContentResolver();
    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    Cursor cursor =
        contentResolver.query(baseUri, new String[] { BaseColumns._ID }, MediaStore.MediaColumns.DATA + "=? ",
            new String[] { absolutePath }, null);

    if (cursor != null && cursor.moveToFirst()) {
      int columnIndex = cursor.getColumnIndex(BaseColumns._ID);
      int id = cursor.getInt(columnIndex);
      // Closed on both the found and the not-found branch before anything returns.
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null) {
      cursor.close();
    }
    
    // Not yet in the media store: register the file.
    if (file.exists()) {
      ContentValues values = new ContentValues();
      // Before Android 10 the row points at the existing file by its path, and no bytes are
      // copied.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        values.put(MediaStore.MediaColumns.DATA, absolutePath);
    
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      // Android 10 and newer refuse a DATA path: the media store names its own file in the same
      // folder, and the photo is copied into it.
      values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
      // The relative path keeps the parent folder's name, so the media store file sits beside the
      // exported one, for example Pictures/<folder>/wallpaper.jpg.
      values.put(MediaStore.MediaColumns.RELATIVE_PATH,
          Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
      Uri itemUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      try (OutputStream output = contentResolver.openOutputStream(itemUri)) {
        java.nio.file.Files.copy(file.toPath(), output);
        return itemUri;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
    return null;
  }

  /**
   * Maps a position to an asset path under Gallery192801/gallery_0/, or "" for an empty entry.
   * Positions come from the adapter, which lists a different array resource, so this code relies
   * on both arrays matching entry for entry; an index past the end throws.
   */
  private String getPhotoPath(int position) {
    String relativePath = "";

    String[] filenames =
        this.getResources().getStringArray(
            R.array.Gallery192801_photo_files);
    if (filenames[position] != "") {
      relativePath = "Gallery192801/gallery_0/" + filenames[position];
    }

    return relativePath;
  }

  private static String uniqueFilePath(String directory, String baseName, String extension) {
    String fileName = baseName + extension;
    int uniqueId = 0;
    File destFile = new File(directory, fileName);
    for (; destFile.exists(); destFile = new File(directory, fileName)) {
      uniqueId++;
      fileName = baseName + uniqueId + extension;
    }

    return "file://" + directory + File.separator + fileName;
  }

  private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
    InputStream input = null;
    OutputStream output = null;
    try {
      // Copies in 8 KB chunks until read returns -1 at the end of the asset.
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(assetFileDescriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(destFile));
      while (true) {
        int read = input.read(buffer);
        if (read == -1) {
          break;
        }
        output.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // Both streams are closed even after a failed copy; a close error is also thrown, so
      // exportPhoto deletes the file.
      try {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void setWallpaper(int position) {
    if (wallpaperEnabled) {
      // GINGERBREAD and later, or devices flagged by WallpaperSupport, always go through the
      // chooser. Only FROYO and older set the wallpaper directly from the asset stream.
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.usesChooser()) {
        setWallpaperViaChooser(position);
      } else if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)) {
        String relativePath = getPhotoPath(position);
        if (relativePath != "") {
          try {
            // The flag is set before the call so that the WALLPAPER_CHANGED broadcast it causes
            // produces the success toast.
            wallpaperSetPending = true;
            
            InputStream imageStream = getResources().getAssets().open(relativePath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
              wallpaperManager.setStream(imageStream);
            } finally {
              imageStream.close();
            }
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  private void setWallpaperViaChooser(int position) {
    if (wallpaperEnabled) {
      String relativePath = getPhotoPath(position);
      if (relativePath != "") {
        // Export the photo, look up its media store URI and offer it through an ATTACH_DATA chooser.
        Uri exportedPhotoUri = exportPhoto(position, wallpaperEnabled);
        if (exportedPhotoUri == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        File wallpaperSourceFile = new File(exportedPhotoUri.getPath());
        Uri mediaUri = findMediaUri(this, wallpaperSourceFile);
        if (mediaUri != null) {
          Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          attachIntent.setDataAndType(mediaUri, "image/*");
          attachIntent.putExtra("mimeType", "image/*");
          // Read and write grants let the chosen app open the media store item.
          attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

          Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
          // NEW_TASK starts the chooser in its own task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            this.startActivity(chooser);
          } catch (ActivityNotFoundException e) {
            // No chooser found.
            if (WallpaperSupport.hasFallback()) {
              WallpaperSupport.launchFallback(this);
            }
            else {
              try {
                if (relativePath != "") {
                  try {
                    wallpaperSetPending = true;

                    InputStream imageStream =
                        this.getResources().getAssets().open(relativePath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                      wallpaperManager.setStream(imageStream);
                    } finally {
                      imageStream.close();
                    }
                  } catch (IOException ioe) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Binds the entries of the photo index file array to square thumbnails, loaded through the
   * shared ImageLoader. Each holder reports taps and builds the context menu with its own adapter
   * position.
   */
  public static final class PhotoGridAdapter extends RecyclerView.Adapter {
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      
      private PhotoClickListener listener;
      
      public ThumbnailHolder(View view, int cellSize, PhotoClickListener listener) {
        super(view);
        
        this.listener = listener;
        view.setOnClickListener(this);
        // The long-press menu is attached only when at least one action is enabled, so a long
        // press shows no empty menu.
        if (wallpaperEnabled || shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Fixes the thumbnail to a square of cellSize pixels, the column width worked out in
          // onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
        }
      }

      @Override
      public final void onClick(View view) {
        if (listener != null) {
          int position = getAdapterPosition();
          this.listener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // The group ids 1 and 3 and the position as item id must match what
          // onContextItemSelected reads.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
    
    private final LayoutInflater inflater;

    // Loads the thumbnail images.
    private ImageLoader imageLoader = null;
    Resources resources;
    String[] photoFiles;
    /**
     * Holds the thumbnail file names. These are matched by position with the full-size list that
     * getPhotoPath reads.
     */
    int fileListResId = R.array.Gallery192801_photo_index_files;
    
    private int thumbnailSize;
    private PhotoClickListener clickListener;
    
    public PhotoGridAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(this.fileListResId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = listener;
    }
    
    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder photoHolder = (ThumbnailHolder) holder;
      if ((photoHolder == null) || (photoHolder.thumbnail == null)) {
        return;
      }
      String assetSubpath = "Gallery192801/gallery_0/" + photoFiles[position];
      ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, assetSubpath);

      // The tag records which asset path this reused view waits for, and is cleared when a cached
      // drawable can be shown at once.
      photoHolder.thumbnail.setTag(assetSubpath);
      // Returns a drawable only when one is already cached; otherwise the callback gets the result
      // later.
      BitmapDrawable cachedImage = imageLoader.load(assetSubpath, callback);
      if (cachedImage != null) {
        photoHolder.thumbnail.setImageDrawable(cachedImage);
        photoHolder.thumbnail.setTag(null);
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      // Each new holder gets the cell size and the listener given to the constructor.
      return new ThumbnailHolder(view, thumbnailSize, clickListener);
    }
  }

  protected RecyclerView recyclerView;
  PhotoGridAdapter adapter;
  /**
   * 1 selects the grid layout and its spacing; 0 or any other value gives a single-column list.
   */
  private int layoutType = 1;
  private int itemWidth = 0;
  private int spanCount = 0;
}
