package com.appodeal.ads;

/** Where every adapter and listener reports; moves the units' states and the waterfall on. */
public class AdCallbacks {

    /**
     * An answer counts only for the unit's latest request while the unit is still loading. Late or
     * repeated answers are dropped.
     */
    private static boolean isCurrent(int position, int requestId) {
        AdManager.AdUnit unit = AdManager.adUnits.get(position);
        return unit.requestId == requestId && unit.state == AdManager.State.LOADING;
    }

    public static void onLoaded(int position, int requestId, AdNetwork network) {
        if (!isCurrent(position, requestId)) {
            return;
        }
        AdManager.setState(position, AdManager.State.LOADED);
        // Without the show flag the unit stays LOADED. showUnit may still refuse it because of the
        // frequency cap.
        if (AdManager.adUnits.get(position).showWhenLoaded) {
            AdManager.showUnit(position);
        }
    }

    /** The unit's load failed: the next unit of the same type loads in its place. */
    public static void onFailed(int position, int requestId, AdNetwork network) {
        if (!isCurrent(position, requestId)) {
            return;
        }
        AdManager.AdUnit unit = AdManager.adUnits.get(position);
        AdManager.setState(position, AdManager.State.FAILED);
        // The search starts after this position, so the waterfall only moves forward and ends at
        // the type's last unit.
        int next = AdManager.next(unit.type, position);
        if (next >= 0) {
            // The next unit takes over the same request id and show flag.
            AdManager.loadUnit(next, requestId, unit.showWhenLoaded);
        } else {
            Appodeal.log("no " + AdUtils.getTypeName(unit.type) + " loaded");
        }
    }

    /** The unit's network cannot serve this request. */
    public static void onUnsupported(int position, int requestId) {
        onFailed(position, requestId, AdManager.adUnits.get(position).network);
    }

    /**
     * Unlike the load callbacks, the show, click, close and finish callbacks check no request id
     * or state.
     */
    public static void onShown(int position, AdNetwork network) {
        AdManager.setState(position, AdManager.State.SHOWN);
        network.adapter.saveLoadedData();
        // activity() may be null once the activity has been collected.
        network.adapter.sendSavedContentRequest(AdManager.activity(), position);
    }

    public static void onShowFailed(boolean fullscreen) {
        Appodeal.log("show failed" + (fullscreen ? " (fullscreen)" : ""));
    }

    public static void onClicked(int position, AdNetwork network) {
        AdManager.setState(position, AdManager.State.CLICKED);
        network.adapter.sendSavedRtbRequest(AdManager.activity(), position);
    }

    /** The ad closed: the activity it was shown in (if the adapter has one) finishes. */
    public static void onClosed(int position, AdNetwork network) {
        AdManager.setState(position, AdManager.State.CLOSED);
        InterstitialActivity activity = network.adapter.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static void onFinished(int position, AdNetwork network) {
        AdManager.setState(position, AdManager.State.FINISHED);
    }
}
