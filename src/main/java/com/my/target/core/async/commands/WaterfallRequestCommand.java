/*
 * Runs the main ad request and then walks the config's child tree, fetching each child URL and
 * parsing its body into the same AdResponse. In a chain of configs linked by getNext, the walk
 * moves on only while a config adds no banners to the standard section, and it ends the chain at
 * the first config that does. One HttpFetch is shared by the whole recursive walk.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.core.Settings;
import com.my.target.core.async.UrlTracker;
import com.my.target.core.enums.SectionType;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.sections.AdSection;
import com.my.target.core.parsers.ResponseParser;

import strings.StringDecoder;

import java.util.List;

/**
 * Waterfall request command class
 */
public final class WaterfallRequestCommand extends AdRequestCommand {

    public WaterfallRequestCommand(AdConfig adConfig, Settings settings, Context context) {
        super(adConfig, settings, context);
    }

    /**
     * Does waterfall processing
     */
    @Override
    protected final void doWork() {
        super.doWork();
        AdResponse response = result;
        // Children are loaded only when the main request succeeded and produced a result.
        if (response != null) {
            HttpFetch fetch = new HttpFetch();
            processWaterfall(config.getChildren(), response, fetch);
        }
    }

    /**
     * Loads the child configs of the waterfall and parses their responses into the same result
     */
    private void processWaterfall(List<AdConfig> configList, AdResponse response, HttpFetch fetch) {
        int count;
        for (AdConfig childConfig : configList) {
            do {
                fetch.request(childConfig.getUrl());
                // A failed child request ends that chain, and the for loop goes on with the next
                // child in the list.
                if (!fetch.success) {
                    break;
                }
                UrlTracker.trackByType(childConfig.getStats(), StringDecoder.decode(""), context);
                int previousCount = 0;
                AdSection standardSection = response.findSection(SectionType.STANDARD);
                if (standardSection != null) {
                    previousCount = standardSection.getBannersCount();
                }

                // Parsing comes before the recursive call because the recursion reuses fetch and
                // overwrites its body.
                ResponseParser.parseResponse(fetch.body, response, settings, childConfig, context);
                processWaterfall(childConfig.getChildren(), response, fetch);
                // If the section did not exist before this parse, it is looked up again so that
                // banners it gained now are counted, while previousCount stays 0.
                if (standardSection == null) {
                    standardSection = response.findSection(SectionType.STANDARD);
                }
                count = previousCount;
                if (standardSection != null) {
                    count = standardSection.getBannersCount();
                }
                // Example: 2 banners before and 2 after means nothing was filled, so the next
                // config in the chain is tried; 2 before and 3 after ends the chain.
                if (count == previousCount) {
                    UrlTracker.trackByType(childConfig.getStats(), StringDecoder.decode(""), context);
                    // Reassigning the for-each variable only drives the do-while; it does not
                    // change which list element the for loop visits next.
                    childConfig = childConfig.getNext();
                } else {
                    childConfig = null;
                }
            } while (childConfig != null);
        }
    }
}
