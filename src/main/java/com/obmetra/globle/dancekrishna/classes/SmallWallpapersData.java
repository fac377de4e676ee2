package com.obmetra.globle.dancekrishna.classes;

import android.graphics.Bitmap;

/**
 * One wallpaper of the grid: its drawable name, resource id and decoded bitmap.
 */
public class SmallWallpapersData {

    /**
     * Name and resource id of one drawable.
     */
    public String wallpaper_name;
    public int wallpaper_resource;
    public Bitmap wallpaper_bitmap;
}
