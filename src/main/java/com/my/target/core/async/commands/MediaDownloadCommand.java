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

  public MediaDownloadCommand(MediaData iData, Context c) {
    super(c);
    result = iData;
  }

  @Override
  protected final void doWork() {
    if (result instanceof ImageData) {
      HttpURLConnection c = null;
      ImageData image = (ImageData) result;
      Bitmap bitmap = image.getData();

      MediaCache cache = MediaCache.getInstance(context);
      if (bitmap == null) {
        if (cache != null) {
          bitmap = cache.getBitmap(image.getUrl());
          if (bitmap != null) {
            image.setData(bitmap);
            return;
          }
        } else {
          Tracer.d(StringDecoder.decode("") + image.getUrl());
        }

        InputStream myInput;
        BufferedInputStream buf;
        try {
          Tracer.d(StringDecoder.decode("") + image.getUrl());
          c = openConnection(image.getUrl());
          c.setReadTimeout(10000);
          c.setConnectTimeout(10000);
          c.setInstanceFollowRedirects(true);
          c.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
          c.connect();
          if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
            myInput = c.getInputStream();
            if (cache != null) {
              File file = cache.saveImage(myInput, image.getUrl());
              if (file!=null ) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
              }
            } else {
              buf = new BufferedInputStream(myInput, 8 * 1024);
              bitmap = BitmapFactory.decodeStream(buf);
              try {
                buf.close();
              } catch (IOException e) {
                Tracer.d(e.getMessage());
              }
            }

            if (bitmap != null) {
              image.setData(bitmap);
              if (image.getHeight() == 0) {
                image.setHeight(bitmap.getHeight());
              }
              if (image.getWidth() == 0) {
                image.setWidth(bitmap.getWidth());
              }
            }
          }

          c.disconnect();
        } catch (Throwable e) {
          Tracer.d(StringDecoder.decode("") + e.getMessage());
          if (c != null) c.disconnect();
        }
      } else {
        Tracer.d(StringDecoder.decode("") + image.getUrl());
      }
    } else if (result instanceof VideoData) {
      HttpURLConnection c = null;
      VideoData url = (VideoData) result;
      MediaCache cache = MediaCache.getInstance(context);
      if (cache==null) {
        Tracer.d(StringDecoder.decode("") + url.getUrl());
      } else {
        String fileName = cache.getFilePath(url.getUrl(), StringDecoder.decode(""));
        if (fileName!=null) {
          url.setData(fileName);
          Tracer.d(StringDecoder.decode("") + url.getUrl());
          return;
        }

        try {
          File file;
          Tracer.d(StringDecoder.decode("") + url.getUrl());
          c = openConnection(url.getUrl());
          c.setReadTimeout(10000);
          c.setConnectTimeout(10000);
          c.setInstanceFollowRedirects(true);
          c.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
          c.connect();
          if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
            file = cache.saveVideo(c.getInputStream(), url.getUrl());
            if (file!=null) {
              url.setData(file.getAbsolutePath());
            }
          }
          c.disconnect();
        } catch (Throwable e) {
          Tracer.d(StringDecoder.decode("") + e.getMessage());
          if (c!=null) {
            c.disconnect();
          }
        }
      }
    }
  }

  private static HttpURLConnection openConnection(String url) throws Exception{
    final URL obj = new URL(url);
    final HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
    return conn;
  }

}
