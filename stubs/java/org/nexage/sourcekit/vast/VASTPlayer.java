// Stand-in for the VAST kit's player: reads the media file out of the VAST XML and plays it in VASTActivity.
package org.nexage.sourcekit.vast;

import android.content.Context;
import android.content.Intent;

import com.appodeal.ads.AdConstants;

import org.nexage.sourcekit.mraid.rtb.RtbInfo;
import org.nexage.sourcekit.util.DefaultMediaPicker;
import org.nexage.sourcekit.vast.activity.VASTActivity;
import org.nexage.sourcekit.vast.model.VASTModel;
import org.nexage.sourcekit.vast.processor.VASTProcessor;

import standin.Placeholder;

public class VASTPlayer {

    public interface VASTPlayerListener {
        void vastReady();

        void vastError(int error);

        void vastClick();

        void vastComplete();

        void vastDismiss();
    }

    /** The player whose video VASTActivity shows. */
    public static VASTPlayer playing;

    private final Context context;
    private boolean precache;
    private String xmlUrl;
    private RtbInfo rtbInfo;
    private int maxDuration;
    private boolean disableLongVideo;
    public VASTModel model;
    public VASTPlayerListener listener;
    private boolean skippable;

    public VASTPlayer(Context context) {
        this.context = context;
    }

    public void setPrecache(boolean precache) {
        this.precache = precache;
    }

    public void setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
    }

    public void setRtbInfo(RtbInfo rtbInfo) {
        this.rtbInfo = rtbInfo;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setDisableLongVideo(boolean disableLongVideo) {
        this.disableLongVideo = disableLongVideo;
    }

    public void loadVideoWithData(String xml, VASTPlayerListener listener) {
        VASTProcessor processor = new VASTProcessor(new DefaultMediaPicker(context));
        // Only the given document is read, so a wrapper's VASTAdTagURI is never fetched, unlike
        // the VAST kit, whose processor follows wrappers to the inline ad.
        int error = processor.process(xml);
        model = processor.getModel();
        Placeholder.post(() -> {
            if (error == 0) {
                listener.vastReady();
            } else {
                listener.vastError(error);
            }
        });
    }

    /** Whether there is a media file to play. */
    public boolean checkFile() {
        return model != null;
    }

    public void play(AdConstants.ShowOptions options, boolean skippable, boolean autoPlay, VASTPlayerListener listener) {
        this.listener = listener;
        this.skippable = skippable;
        playing = this;
        context.startActivity(new Intent(context, VASTActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
