/*
 * Fills a grid from SmallWallpapersData items: it inflates the layout id passed in and puts each
 * item's bitmap on the view with id wallpaper_grid_img, so any layout used here must contain that
 * view.
 */
package com.obmetra.globle.dancekrishna.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obmetra.globle.dancekrishna.R;
import com.obmetra.globle.dancekrishna.classes.SmallWallpapersData;

import java.util.ArrayList;

/**
 * The wallpaper grid's cells, inflated from the given layout, each showing its wallpaper_bitmap.
 */
public class WallpaperAdapter extends ArrayAdapter<SmallWallpapersData> {

    /**
     * Kept so that getView can inflate the same layout that was handed to the superclass.
     */
    int layout_id;

    public WallpaperAdapter(Context context, int layout_id, ArrayList<SmallWallpapersData> array_small_wallpapers) {
        super(context, layout_id, array_small_wallpapers);
        this.layout_id = layout_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells skip inflation; only their bitmap is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout_id, parent, false);
        }
        ImageView img_wallpaper = (ImageView) convertView.findViewById(R.id.wallpaper_grid_img);
        img_wallpaper.setImageBitmap(getItem(position).wallpaper_bitmap);
        return convertView;
    }
}
