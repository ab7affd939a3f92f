// Stand-in for the VAST kit: reads the media file URL (and type, ad parameters) out of a VAST document.
package org.nexage.sourcekit.vast.processor;

import org.nexage.sourcekit.util.DefaultMediaPicker;
import org.nexage.sourcekit.vast.model.VASTModel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class VASTProcessor {
    /** The error codes of {@link #process}: 0 when a media file was found. */
    public static final int XML_PARSE_ERROR = 100;
    public static final int NO_MEDIA_FILE = 403;

    private final DefaultMediaPicker picker;
    private VASTModel model;

    public VASTProcessor(DefaultMediaPicker picker) {
        this.picker = picker;
    }

    public int process(String xml) {
        Element media;
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            // Wrapper documents are not followed in this stub, unlike the real processor.
            media = picker.pickVideo(document.getElementsByTagName("MediaFile"));
        } catch (Exception e) {
            return XML_PARSE_ERROR;
        }
        if (media == null || media.getTextContent().trim().isEmpty()) {
            return NO_MEDIA_FILE;
        }
        NodeList parameters = document.getElementsByTagName("AdParameters");
        model = new VASTModel(media.getTextContent().trim(), media.getAttribute("type"),
                parameters.getLength() == 0 ? null : parameters.item(0).getTextContent().trim());
        return 0;
    }

    public VASTModel getModel() {
        return model;
    }
}
