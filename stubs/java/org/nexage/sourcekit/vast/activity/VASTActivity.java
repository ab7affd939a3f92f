// Stand-in for the VAST kit's player screen: plays the media file in a VideoView; its end completes the ad.
package org.nexage.sourcekit.vast.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import org.nexage.sourcekit.vast.VASTPlayer;

public class VASTActivity extends Activity {
    private VASTPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = VASTPlayer.playing;
        VideoView video = new VideoView(this);
        video.setVideoPath(player.model.getPickedMediaFileURL());
        video.setOnClickListener(v -> player.listener.vastClick());
        video.setOnCompletionListener(mp -> {
            player.listener.vastComplete();
            finish();
        });
        setContentView(video);
        video.start();
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            player.listener.vastDismiss();
        }
        super.finish();
    }
}
