package com.appodeal.ads.networks.vpaid;

import com.appodeal.ads.Appodeal;

import org.nexage.sourcekit.util.DefaultMediaPicker;
import org.nexage.sourcekit.vast.model.VASTModel;
import org.nexage.sourcekit.vast.processor.VASTProcessor;

/** Reads a VAST document into its model (the picked media file and its ad parameters). */
public class VastParser {
    private final String xml;

    public VastParser(String xml) {
        this.xml = xml;
    }

    /** The model, or null when the XML holds no playable media file. */
    public VASTModel parse() {
        // Only a processor result of 0 yields the model; every other result gives null.
        VASTProcessor processor = new VASTProcessor(new DefaultMediaPicker(Appodeal.context));
        return processor.process(xml) == 0 ? processor.getModel() : null;
    }
}
