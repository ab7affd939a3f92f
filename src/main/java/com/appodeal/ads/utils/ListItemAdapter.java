/*
 * Shows the picker's ListItem rows as plain TextViews. getView builds or reuses one view per row,
 * and toggle flips the shared numbered flag that getView reads before asking the list to redraw.
 */
package com.appodeal.ads.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows the picker's rows: the network's name, main rows in white and extra rows in grey; a toggle numbers them. */
public class ListItemAdapter extends ArrayAdapter<ListItem> {
    private boolean numbered;

    public ListItemAdapter(Context context, List<ListItem> items) {
        // Resource id 0 is fine here because getView builds its own TextView instead of inflating
        // a layout.
        super(context, 0, items);
    }

    public void toggle() {
        numbered = !numbered;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView, so the list never gets a foreign
        // view type back.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        ListItem item = getItem(position);
        // With numbering on, an item with index 3 and name Alpha shows as "3. Alpha".
        view.setText(numbered ? item.index + ". " + item.name : item.name);
        view.setTextSize(20);
        view.setPadding(24, 24, 24, 24);
        view.setTextColor(item.isMain ? Color.WHITE : Color.LTGRAY);
        return view;
    }
}
