/*
 * Needs no ad SDK. Showing it lays a full-screen list of the ad unit's main items over the
 * activity and lets the user pick one. getInstance creates the shared network with an empty
 * requirement list, and builds the adapter only when AdUtils.isListAllowed returns true. loadAd
 * does nothing, and the adapter reports itself as both refreshable and cacheable. A tap removes
 * the overlay and hands the chosen item to AdManager.selectMainItem, while a long press toggles
 * the list adapter.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.utils.ListItem;
import com.appodeal.ads.utils.ListItemAdapter;
import com.appodeal.ads.utils.ListItemBuilder;

import decoder.StringDecoder;

import java.util.ArrayList;

public class ListAdsAdapter  extends AdAdapter {
    private static AdNetwork network;

    private static String[] getRequirements() {
        // No requirement strings are passed to AdNetwork for this adapter.
        return new String[0];
    }

    public static AdNetwork getInstance() {
        if (network == null) {
            ListAdsAdapter listAdsAdapter = null;
            if (AdUtils.isListAllowed()) {
                listAdsAdapter = new ListAdsAdapter();
            }
            // Unlike the other getInstance methods, the network name is fixed here rather than
            // passed in by the caller.
            network = new AdNetwork(StringDecoder.decode(""), getRequirements(), listAdsAdapter);
        }
        return network;
    }

    @Override
    public void show(final Activity activity, final int position) {
        // Final so that the click listener can later detach it from the parent that addContentView
        // gives it.
        final RelativeLayout layout = new RelativeLayout(activity);
        ArrayList<ListItem> items = new ArrayList<>();

        ListItemBuilder.addItems(items, AdManager.adUnits.get(position).mainItems, true, 0);
        ListView list = new ListView(activity);
        ListItemAdapter adapter = new ListItemAdapter(activity, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                // Passes the ListItem's stored index, not the row number itemIndex, together with
                // the ad unit's position from show.
                AdManager.selectMainItem(((ListItem) parent.getAdapter().getItem(itemIndex)).index, true, position);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ListItemAdapter adapter = (ListItemAdapter) parent.getAdapter();
                adapter.toggle();
                // Returning true consumes the long press, so no normal item click follows it.
                return true;
            }
        });

        list.setCacheColorHint(Color.parseColor(StringDecoder.decode("")));
        list.setDivider(new ColorDrawable(Color.WHITE));
        list.setDividerHeight(1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        layout.setTag(StringDecoder.decode(""));
        // A clickable overlay takes touches itself, so they don't reach the views beneath it.
        layout.setClickable(true);
        layout.addView(list);

        // The overlay stays on top of the activity content until an item is tapped, since that is
        // the only place it is removed.
        activity.addContentView(layout, layoutParams);
    }

    /**
     * Nothing is fetched and no callback fires here; the list is built from mainItems when show
     * runs.
     */
    @Override
    public void loadAd(Activity activity, final int position, final int requestId) {
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
