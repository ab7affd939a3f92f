// Stand-in for the VAST kit: picks the media file to play, the first one of the document.
package org.nexage.sourcekit.util;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DefaultMediaPicker {

    public DefaultMediaPicker(Context context) {
    }

    /**
     * Takes the first file here; the real picker chooses by type and size.
     */
    public Element pickVideo(NodeList mediaFiles) {
        return mediaFiles.getLength() == 0 ? null : (Element) mediaFiles.item(0);
    }
}
