/*
 * Shows the ad unit's item lists as a full-screen overlay instead of a loaded banner view. loadAd
 * and destroyAd do nothing and getView returns null; all the work happens in showAd. showAd fills
 * a ListView with the unit's main items followed by its extra items and adds it over the
 * activity's content. A tapped item is sent to AdManager.selectMainItem or selectExtraItem. The
 * static AdNetwork holds an adapter only when AdUtils.isListAllowed returns true.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.utils.ListItem;
import com.appodeal.ads.utils.ListItemAdapter;
import com.appodeal.ads.utils.ListItemBuilder;

import decoder.StringDecoder;

import java.util.ArrayList;

public class ItemListBanner extends NetworkAdapter {

    private static AdNetwork instance;

    public static AdNetwork getInstance() {
        if (instance == null) {
            ItemListBanner adAdapter = null;
            // The adapter is null when lists are not allowed, but the AdNetwork is still created
            // and cached.
            if (AdUtils.isListAllowed()) {
                adAdapter = new ItemListBanner();
            }
            instance = new AdNetwork(StringDecoder.decode(""), adAdapter);
        }
        return instance;
    }

    /**
     * Nothing is fetched; showAd builds everything from the unit's item lists.
     */
    @Override
    public void loadAd(Activity activity, int position, int requestId) {

    }

    @Override
    public void showAd(Activity activity, final AdNetwork network, final int position, ViewAdSettings.Placement oldPlacement, boolean isFullScreen, ViewAdSettings.Placement placement) {
        final RelativeLayout layout = new RelativeLayout(activity);
        final ArrayList<ListItem> items = new ArrayList<>();
        // The index returned after adding the main items is passed as the starting index for the
        // extra items.
        int index = ListItemBuilder.addItems(items, AdManager.adUnits.get(position).mainItems, true, 0);
        ListItemBuilder.addItems(items, AdManager.adUnits.get(position).extraItems, false, index);
        final ListView listView = new ListView(activity);
        listView.setAdapter(new ListItemAdapter(activity, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The overlay is removed from its parent before the selection is made, so any tap on
            // an item closes the list.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                ListItem item = (ListItem) adapterView.getAdapter().getItem(i);
                // Items past the primary list belong to the secondary list
                int index = item.index - AdManager.adUnits.get(position).mainItems.size();
                // Example: with 3 main items, item.index 1 gives -2 and selects main item 1, while
                // item.index 4 gives 1 and selects extra item 1.
                if (index < 0) {
                    AdManager.selectMainItem(item.index, true, position);
                } else {
                    AdManager.selectExtraItem(index, true, position);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((ListItemAdapter) listView.getAdapter()).toggle();
                return true;
            }
        });
        listView.setCacheColorHint(Color.parseColor(StringDecoder.decode("")));
        listView.setDivider(new ColorDrawable(Color.WHITE));
        listView.setDividerHeight(1);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        layout.setTag(StringDecoder.decode(""));
        // A clickable background consumes touches that miss the list, so they do not reach the
        // views underneath.
        layout.setClickable(true);
        layout.addView(listView);
        activity.addContentView(layout, lp);
    }

    @Override
    public void destroyAd(View view) {

    }

    @Override
    public ViewGroup getView() {
        // No view is returned, since showAd attaches the overlay directly.
        return null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
