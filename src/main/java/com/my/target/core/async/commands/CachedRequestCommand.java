/*
 * Adds a cache lookup in front of the network request. When the settings give a positive cache
 * period, a stored response for the slot id is parsed into a fresh AdResponse and marked as
 * cached, and the server is not contacted. A zero or negative period, a missing CacheManager or a
 * cache miss falls through to the normal request.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.Settings;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.parsers.ResponseParser;
import com.my.target.core.utils.CacheManager;

import strings.StringDecoder;

/**
 * Cache Request command - checks cache before going to server
 */
public final class CachedRequestCommand extends AdRequestCommand {

    public CachedRequestCommand(AdConfig adConfig, Settings settings, Context context) {
        super(adConfig, settings, context);
    }

    @Override
    protected final void doWork() {
        if (settings.getCachePeriod() > 0) {
            Tracer.d(StringDecoder.decode(""));
            CacheManager cacheManager = CacheManager.getInstance(context);
            String cachedResponse = null;
            if (cacheManager != null) {
                // Keyed by the slot id in decimal, so slot 123 is looked up as "123", with the
                // cache period passed along.
                cachedResponse = cacheManager.get(Integer.toString(settings.getSlotId()), settings.getCachePeriod());
            }
            if (cachedResponse != null) {
                Tracer.d(StringDecoder.decode(""));
                result = new AdResponse(settings.getCachePeriod());
                result.setUrl(config.getUrl());
                ResponseParser.parseResponse(cachedResponse, result, settings, config, this.context);
                result.markFromCache();
                return;
            }
        }
        super.doWork();
    }
}
