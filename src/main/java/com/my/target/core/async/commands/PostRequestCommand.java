/*
 * Sends one HTTP request that carries a text body and a caller-supplied header value to a fixed
 * URL, and discards the response. The result type is Void, so nothing comes back except log lines.
 * Connecting, writing and reading run in one try block; any failure is logged and the connection
 * is released.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.Tracer;

import decoder.StringDecoder;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PostRequestCommand extends AbstractCommand<Void> {

  private String url;
  private String headerValue;
  private String body;

  public PostRequestCommand(String url, String headerValue, String body, Context context) {
    super(context, (byte) 0);
    this.url = url;
    this.headerValue = headerValue;
    this.body = body;
  }

  @Override
  protected final void doWork() {
    Tracer.d(StringDecoder.decode(""));
    HttpURLConnection connection = null;
    try {
      URL requestUrl = new URL(url);
      OutputStream out;
      InputStream in;
      connection = (HttpURLConnection) requestUrl.openConnection();
      connection.setRequestMethod(StringDecoder.decode(""));
      // Output must be enabled before connect so the body can be written; both the connect and
      // read timeouts are 5000 ms.
      connection.setDoOutput(true);
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setRequestProperty(StringDecoder.decode(""), headerValue);
      connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
      connection.connect();
      out = connection.getOutputStream();
      // The writer uses the platform default charset; closing it and then the raw stream ends the
      // request body.
      final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
      writer.write(body);
      writer.flush();
      writer.close();
      out.close();
      in = connection.getInputStream();
      // The input stream opened just above makes the connection wait for the server's response;
      // its content is closed unread.
      in.close();
      connection.disconnect();
    } catch (Throwable th) {
      Tracer.d(th.toString());
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

}
