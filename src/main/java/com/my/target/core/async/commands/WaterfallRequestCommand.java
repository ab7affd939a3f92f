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

    public WaterfallRequestCommand(AdConfig c, Settings s, Context ctx) {
        super(c, s, ctx);
    }

    /**
     * Does waterfall processing
     */
    @Override
    protected final void doWork() {
        super.doWork();
        AdResponse r = result;
        if (r != null) {
            HttpFetch h = new HttpFetch();
            processWaterfall(config.getChildren(), r, h);
        }
    }

    /**
     * Loads the child configs of the waterfall and parses their responses into the same result
     */
    private void processWaterfall(List<AdConfig> configList, AdResponse r, HttpFetch h) {
        int count;
        for (AdConfig c : configList) {
            do {
                h.request(c.getUrl());
                if (!h.success) {
                    break;
                }
                UrlTracker.trackByType(c.getStats(), StringDecoder.decode(""), context);
                int count2 = 0;
                AdSection adSectionCurrent = r.findSection(SectionType.STANDARD);
                if (adSectionCurrent != null) {
                    count2 = adSectionCurrent.getBannersCount();
                }

                ResponseParser.parseResponse(h.body, r, settings, c, context);
                processWaterfall(c.getChildren(), r, h);
                if (adSectionCurrent == null) {
                    adSectionCurrent = r.findSection(SectionType.STANDARD);
                }
                count = count2;
                if (adSectionCurrent != null) {
                    count = adSectionCurrent.getBannersCount();
                }
                if (count == count2) {
                    UrlTracker.trackByType(c.getStats(), StringDecoder.decode(""), context);
                    c = c.getNext();
                } else {
                    c = null;
                }
            } while (c != null);
        }
    }
}
