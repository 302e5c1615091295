/*
 * Turns each NavItemModel of the drawer list into a row view. Header models get the bare
 * nav_header layout; all others get a nav_item row with the model's icon and title filled in.
 * Declaring two view types keeps ListView from handing a header view back as the convertView of an
 * item row, or the reverse, when it recycles rows.
 */
package com.pritevo.pokeevolutioncalc.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevo.pokeevolutioncalc.R;

import java.util.ArrayList;

/**
 * Shows the drawer rows: a blank header for header models, otherwise icon and title.
 * getItem (and so the ListView's getItemAtPosition) gives back the NavItemModel.
 */
public class NavBarAdapter extends ArrayAdapter<NavItemModel> {

    private final LayoutInflater inflater;

    public NavBarAdapter(Context context, ArrayList<NavItemModel> models) {
        // Resource id 0 is passed because getView inflates every row itself, so ArrayAdapter never
        // builds a view from it.
        super(context, 0, models);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns (0 for headers, 1
        // for items), because ListView keeps one recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isHeader() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavItemModel model = getItem(position);
        if (model.isHeader()) {
            // A recycled header is returned unchanged, since nothing in it depends on the model.
            return convertView != null ? convertView : inflater.inflate(R.layout.nav_header, parent, false);
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.nav_item, parent, false);
        ((ImageView) row.findViewById(R.id.nav_icon)).setImageResource(model.getIcon());
        ((TextView) row.findViewById(R.id.nav_title)).setText(model.getTitle());
        return row;
    }
}
