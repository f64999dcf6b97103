package android.app.wallpaper;

/**
 * Test class path only: an SDK 36 type that Robolectric 4.18.1's ShadowWallpaperManager names in its method
 * signatures; android-all 35 lacks it, so WallpaperManager cannot load under SDK 35 without it.
 */
public final class WallpaperDescription {
}
