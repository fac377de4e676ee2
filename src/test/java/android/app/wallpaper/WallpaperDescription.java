package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class,
 * which android-all 35 lacks, and without it WallpaperManager cannot load under SDK 35.
 */
public final class WallpaperDescription {
}
