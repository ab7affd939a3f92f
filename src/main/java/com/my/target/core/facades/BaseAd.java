package com.my.target.core.facades;

import android.content.Context;

import com.my.target.core.Settings;
import com.my.target.core.async.commands.AdRequestCommand;
import com.my.target.core.async.commands.CachedRequestCommand;
import com.my.target.core.async.commands.Command;
import com.my.target.core.async.commands.WaterfallRequestCommand;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.net.NetConfig;

/**
 * An ad of one slot: requests the slot from the ad server and hands the response on.
 */
public abstract class BaseAd extends BaseFacade {
    protected Settings settings;
    protected Context context;
    protected AdResponse adData;

    protected final void init(Settings settings, Context context) {
        // Must run before load(), which reads settings and context.
        this.settings = settings;
        this.context = context;
    }

    /** Requests the slot: through the response cache when the slot keeps responses, else through the waterfall. */
    public final void load() {
        // The server base plus the id and a slash, e.g. slot 1234 gives adServerUrl + "1234/".
        AdConfig config = new AdConfig(NetConfig.adServerUrl + settings.getSlotId() + "/");
        // Any period above 0 goes through the cache; 0 or a negative value goes straight to the
        // waterfall.
        AdRequestCommand command = settings.getCachePeriod() > 0
                ? new CachedRequestCommand(config, settings, context)
                : new WaterfallRequestCommand(config, settings, context);
        command.setListener(new Command.Listener<AdResponse>() {
            @Override
            public void onComplete(AdResponse result, Command<AdResponse> command) {
                if (result == null) {
                    // a request that failed without a message reports no result
                    onLoadError(command.getErrorMessage());
                    return;
                }
                // Kept before onLoad so subclasses see the response in their callback.
                adData = result;
                onLoad(result);
            }

            @Override
            public void onError(String error, Command<AdResponse> command) {
                onLoadError(error);
            }
        });
        // Each load starts its own command; one still running from an earlier call is not
        // cancelled.
        command.start();
    }

    protected abstract void onLoad(AdResponse adData);

    protected abstract void onLoadError(String reason);
}
