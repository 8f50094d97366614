/*
 * Stand-in for the host, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * class, which Android adds only in SDK 36, so on SDK 35 WallpaperManager cannot load without it.
 * Nothing calls it; it only has to exist on the test class path.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
