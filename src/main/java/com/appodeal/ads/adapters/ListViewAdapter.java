/*
 * Shows the ad unit's items as a full-screen list overlay instead of loading a network ad. showAd
 * merges the unit's main items and then its extra items into one ListView and adds it over the
 * activity's content. On a tap it removes the overlay and hands the chosen index back to AdManager
 * as either a main or an extra item. loadAd, destroyAd and getView do nothing, because the overlay
 * is attached straight to the activity.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings.Placement;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.utils.ListItem;
import com.appodeal.ads.utils.ListItemAdapter;
import com.appodeal.ads.utils.ListItemBuilder;

import decoder.StringDecoder;

import java.util.ArrayList;

public class ListViewAdapter extends NetworkAdapter{

    private static AdNetwork instance;

    /**
     * Unlike the other adapters it takes no name or class list; whether an adapter exists depends
     * on AdUtils.isListAllowed.
     */
    public static AdNetwork getInstance(){
        if(instance == null) {
            ListViewAdapter adapter = null;
            if (AdUtils.isListAllowed())
                adapter = new ListViewAdapter();
            instance = new AdNetwork(StringDecoder.decode(""), adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) {

    }

    @Override
    public void showAd(final Activity activity, AdNetwork network, final int position, Placement oldPlacement, boolean isFullScreen, Placement placement) {
        final RelativeLayout layout = new RelativeLayout(activity);
        ArrayList<ListItem> items = new ArrayList<>();
        // addItems returns the next free index, so extra items are numbered right after the main
        // ones.
        int startIndex = ListItemBuilder.addItems(items, AdManager.adUnits.get(position).mainItems, true, 0);
        ListItemBuilder.addItems(items, AdManager.adUnits.get(position).extraItems, false, startIndex);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ListItemAdapter(activity, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long longId) {
                ((ViewGroup) layout.getParent()).removeView(layout);
                ListItem item = (ListItem) parent.getAdapter().getItem(itemPosition);
                // Item indexes run across both lists. For example, with 3 main items, index 1
                // gives -2 and selects main item 1, while index 4 gives 1 and selects extra item
                // 1.
                int extraIndex = item.index - AdManager.adUnits.get(position).mainItems.size();
                if(extraIndex < 0) {
                    AdManager.selectMainItem(item.index, true, position);
                }else {
                    AdManager.selectExtraItem(extraIndex, true, position);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((ListItemAdapter) parent.getAdapter()).toggle();
                return true; // event consumed
            }
        });
        listView.setCacheColorHint(Color.parseColor(StringDecoder.decode("")));
        listView.setDivider(new ColorDrawable(Color.WHITE));
        listView.setDividerHeight(1);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        layout.setTag(StringDecoder.decode(""));
        // Being clickable makes the overlay consume touches, so the views beneath it don't receive
        // them.
        layout.setClickable(true);
        layout.addView(listView);
        activity.addContentView(layout, layoutParams);
    }

    @Override
    public void destroyAd(View adView) {

    }

    @Override
    public ViewGroup getView() {
        return null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
