/*
 * Runs the app the way a launcher would. It resolves the package's launch intent, starts that
 * activity visible, and waits until every adapter item's thumbnail has a drawable. It then draws
 * the window into a bitmap and writes it as a PNG. It asserts nothing; the other tests share
 * idleUntil and thumbnailsShown.
 */
package com.allavia.Cars.Rally.Racing.CoolRallyCarswallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, with Robolectric as its host, and writes its first screen to
 * target/screen.png. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Whatever activity the manifest marks for launch is the one started.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launched =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // visible() attaches the window, so the decor view is laid out and has a size to draw.
    Activity activity = Robolectric.buildActivity(launched, launch).setup().visible().get();
    final RecyclerView grid = activity.findViewById(R.id.recycler);
    // The wait target is the adapter's item count rather than a fixed number.
    idleUntil(() -> thumbnailsShown(grid) == grid.getAdapter().getItemCount());
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Started " + launched.getSimpleName() + ": title \"" + activity.getTitle() + "\", "
        + thumbnailsShown(grid) + " thumbnails shown; screen written to target/screen.png");
  }

  /** Lets the main looper run until done holds: images decode on a background thread. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // Runs at most 500 rounds of 10 ms, about five seconds. When time runs out it returns without
    // failing, leaving any assertions to the caller.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      // Idling runs the callbacks that ImageLoader posted to the main looper.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static int thumbnailsShown(RecyclerView grid) {
    int shown = 0;
    for (int i = 0; i < grid.getChildCount(); i++) {
      // Counts only attached rows whose thumbnail already has a drawable.
      if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
        shown++;
      }
    }
    return shown;
  }
}
