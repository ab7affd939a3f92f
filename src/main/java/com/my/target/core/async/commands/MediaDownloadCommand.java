/*
 * Fills a media model, passed in as the command's result, with content: an image model gets a
 * decoded bitmap and a video model gets a local file path. Each branch checks the media cache
 * first and goes to the network only on a miss, saving the fetched stream through the cache when
 * one exists. The model itself is mutated and stays the result, so callers read the same object
 * after doWork. Network and decode failures are logged and leave the model unfilled rather than
 * throwing.
 */
package com.my.target.core.async.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.my.target.Tracer;
import com.my.target.core.models.MediaData;
import com.my.target.core.utils.MediaCache;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** image && video download task
 **/

public final class MediaDownloadCommand extends AbstractCommand<MediaData> {

  public MediaDownloadCommand(MediaData mediaData, Context context) {
    super(context);
    // The model becomes the result here; doWork only mutates it and never replaces it.
    result = mediaData;
  }

  @Override
  protected final void doWork() {
    // A model that is neither an image nor a video falls through both branches untouched.
    if (result instanceof ImageData) {
      HttpURLConnection connection = null;
      ImageData image = (ImageData) result;
      Bitmap bitmap = image.getData();

      MediaCache cache = MediaCache.getInstance(context);
      // An image that already carries a bitmap skips both the cache and the download; the else
      // branch below only logs.
      if (bitmap == null) {
        if (cache != null) {
          bitmap = cache.getBitmap(image.getUrl());
          // On a cache hit the method returns early, so width and height are not filled from the
          // bitmap as they are on the download path.
          if (bitmap != null) {
            image.setData(bitmap);
            return;
          }
        } else {
          Tracer.d(StringDecoder.decode("") + image.getUrl());
        }

        InputStream inputStream;
        BufferedInputStream bufferedStream;
        try {
          Tracer.d(StringDecoder.decode("") + image.getUrl());
          connection = openConnection(image.getUrl());
          connection.setReadTimeout(10000);
          connection.setConnectTimeout(10000);
          connection.setInstanceFollowRedirects(true);
          connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
          connection.connect();
          // Only a 200 response is read; any other status leaves the image without data, and the
          // connection is still disconnected below.
          if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            inputStream = connection.getInputStream();
            // With a cache the stream is saved to a file first and the bitmap decoded from that
            // file, so a later run can hit getBitmap. Without one it is decoded straight from a
            // stream with an 8 * 1024 = 8192 byte buffer.
            if (cache != null) {
              File file = cache.saveImage(inputStream, image.getUrl());
              if (file!=null ) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
              }
            } else {
              bufferedStream = new BufferedInputStream(inputStream, 8 * 1024);
              bitmap = BitmapFactory.decodeStream(bufferedStream);
              try {
                bufferedStream.close();
              } catch (IOException e) {
                Tracer.d(e.getMessage());
              }
            }

            if (bitmap != null) {
              image.setData(bitmap);
              // A width or height already set on the model is kept; zero counts as unknown and is
              // taken from the bitmap, e.g. a 320 by 50 bitmap turns width 0 into 320.
              if (image.getHeight() == 0) {
                image.setHeight(bitmap.getHeight());
              }
              if (image.getWidth() == 0) {
                image.setWidth(bitmap.getWidth());
              }
            }
          }

          connection.disconnect();
        } catch (Throwable e) {
          Tracer.d(StringDecoder.decode("") + e.getMessage());
          if (connection != null) connection.disconnect();
        }
      } else {
        Tracer.d(StringDecoder.decode("") + image.getUrl());
      }
    } else if (result instanceof VideoData) {
      HttpURLConnection connection = null;
      VideoData video = (VideoData) result;
      MediaCache cache = MediaCache.getInstance(context);
      // Videos are saved only through the cache, so with no cache nothing is downloaded and the
      // model keeps no data.
      if (cache==null) {
        Tracer.d(StringDecoder.decode("") + video.getUrl());
      } else {
        String filePath = cache.getFilePath(video.getUrl(), StringDecoder.decode(""));
        // A non-null path means the video is already cached; that path becomes the data and no
        // request is made.
        if (filePath!=null) {
          video.setData(filePath);
          Tracer.d(StringDecoder.decode("") + video.getUrl());
          return;
        }

        try {
          File file;
          Tracer.d(StringDecoder.decode("") + video.getUrl());
          connection = openConnection(video.getUrl());
          connection.setReadTimeout(10000);
          connection.setConnectTimeout(10000);
          connection.setInstanceFollowRedirects(true);
          connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
          connection.connect();
          if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // The response is streamed into the cache, and the data is set only when saveVideo
            // returns a file.
            file = cache.saveVideo(connection.getInputStream(), video.getUrl());
            if (file!=null) {
              video.setData(file.getAbsolutePath());
            }
          }
          connection.disconnect();
        } catch (Throwable e) {
          Tracer.d(StringDecoder.decode("") + e.getMessage());
          if (connection!=null) {
            connection.disconnect();
          }
        }
      }
    }
  }

  /**
   * The cast throws for a URL whose connection is not HTTP; the callers' catch blocks handle that
   * like any I/O error.
   */
  private static HttpURLConnection openConnection(String url) throws Exception{
    return (HttpURLConnection) new URL(url).openConnection();
  }

}
