/*
 * Turns each AartiListData into a row of the aarti_list_raw layout that shows its aarti_name. The
 * typeface is loaded from assets once, in the constructor, and set on every row that getView
 * returns.
 */
package com.obmetra.globle.dancekrishna.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmetra.globle.dancekrishna.R;
import com.obmetra.globle.dancekrishna.WorldGlobleHelper;
import com.obmetra.globle.dancekrishna.classes.AartiListData;

import java.util.ArrayList;

/**
 * The aarti list's rows: one name each, in the Roboto font.
 */
public class AartiListAdapter extends ArrayAdapter<AartiListData> {

    Typeface roboto_font_type;

    public AartiListAdapter(Context context, ArrayList<AartiListData> array_aarti_data) {
        super(context, R.layout.aarti_list_raw, array_aarti_data);
        roboto_font_type = Typeface.createFromAsset(context.getAssets(), WorldGlobleHelper.roboto_font_path);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its font and text are set again, so a reused row
        // never keeps the previous item's name.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.aarti_list_raw, parent, false);
        }
        TextView txt_aarti_name = (TextView) convertView.findViewById(R.id.aarti_list_txt_name);
        txt_aarti_name.setTypeface(roboto_font_type);
        txt_aarti_name.setText(getItem(position).aarti_name);
        return convertView;
    }
}
