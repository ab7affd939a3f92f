/*
 * Shows a full-screen list overlay built from the selected ad unit's main and extra items, instead
 * of fetching a network ad. getInstance lazily creates one shared AdNetwork and attaches an
 * adapter only when AdUtils allows lists. loadAd does nothing, so all the work happens in show.
 * There the list is filled and wired so that a tap removes the overlay and hands the chosen item
 * to AdManager. The overlay is then added on top of the activity's content.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.utils.ListItem;
import com.appodeal.ads.utils.ListItemAdapter;
import com.appodeal.ads.utils.ListItemBuilder;

import strings.StringDecoder;

import java.util.ArrayList;

public class AdListInterstitial extends AdAdapter {
    private static AdNetwork network;

    public static AdNetwork getInstance() {
        // The network is created once and cached. When lists are not allowed it still exists, but
        // it carries a null adapter.
        if (network == null) {
            AdListInterstitial adListInterstitial = AdUtils.isListAllowed() ? new
                    AdListInterstitial() : null;
            network = new AdNetwork(StringDecoder.decode(""), getRequirements(), adListInterstitial);
        }
        return network;
    }

    private static String[] getRequirements() {
        return new String[0];
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) {
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void show(final Activity activity, final int position) {
        RelativeLayout layout = new RelativeLayout(activity);
        ArrayList<ListItem> itemList = new ArrayList<>();
        int total = 0;
   
            // Main items are added before extras. The count returned for the main items is passed
            // as the starting count for the extras, which the tap handler's index arithmetic
            // relies on.
            total = ListItemBuilder.addItems(itemList, AdManager.adUnits.get(position).mainItems,
                    true, total);
            ListItemBuilder.addItems(itemList, AdManager.adUnits.get(position).extraItems, false, total);
       
        ListView listView = new ListView(activity);
        listView.setAdapter(new ListItemAdapter(activity, itemList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                ListItem listItem = (ListItem) parent.getAdapter().getItem(itemPosition);
                // Item indexes run across both lists, main items first. With 3 main items, index 4
                // gives extraIndex 1 and selects extra item 1, while index 2 gives -1 and selects
                // main item 2.
                int extraIndex = listItem.index - AdManager.adUnits.get(position).mainItems
                        .size();
                if (extraIndex < 0) {
                    AdManager.selectMainItem(listItem.index, true, position);
                } else {
                    AdManager.selectExtraItem(extraIndex, true, position);
                }
            }
        });
        // A long press toggles the adapter. It returns true so the event is consumed and no click
        // follows.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((ListItemAdapter) parent.getAdapter()).toggle();
                return true;
            }
        });
        listView.setCacheColorHint(Color.parseColor(StringDecoder.decode("")));
        listView.setDivider(new ColorDrawable(Color.WHITE));
        listView.setDividerHeight(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        layout.setTag(StringDecoder.decode(""));
        // Making the full-screen layout clickable lets it take touches that would otherwise reach
        // the views beneath it.
        layout.setClickable(true);
        layout.addView(listView);
        activity.addContentView(layout, params);
    }
}
