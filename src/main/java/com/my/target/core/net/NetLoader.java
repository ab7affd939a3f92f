/*
 * Starts one download command per media item and counts the finished commands, calling the
 * listener once every command has reported back. getInstance returns a single shared loader.
 */
package com.my.target.core.net;

import android.content.Context;

import com.my.target.core.async.commands.Command;
import com.my.target.core.async.commands.MediaDownloadCommand;
import com.my.target.core.models.MediaData;

import java.util.List;

/**
 * Downloads the media of a banner and tells when all of it is done.
 */
public final class NetLoader {
    private static final NetLoader instance = new NetLoader();

    public static NetLoader getInstance() {
        return instance;
    }

    public final void load(List<MediaData> items, Context context, final BannerLoader listener) {
        // A one-element array, so the anonymous listener can decrement the count. With three
        // items, onLoad runs on the third callback. With an empty list no command starts, so
        // onLoad is never called.
        final int[] left = {items.size()};
        Command.Listener<MediaData> done = new Command.Listener<MediaData>() {
            @Override
            public void onComplete(MediaData result, Command<MediaData> command) {
                // A success is counted the same way as a failure, so a failed download still lets
                // the batch finish.
                onError(null, command);
            }

            @Override
            public void onError(String error, Command<MediaData> command) {
                if (--left[0] == 0 && listener != null) {
                    listener.onLoad();
                }
            }
        };
        for (MediaData item : items) {
            Command<MediaData> command = new MediaDownloadCommand(item, context);
            command.setListener(done);
            command.start();
        }
    }

    public interface BannerLoader {
        void onLoad();
    }
}
