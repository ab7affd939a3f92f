/*
 * Follows HTTP redirects by hand from a starting URL, one request per hop, and keeps the URL where
 * the chain ends as the String result. followRedirects loops for as long as getRedirectUrl returns
 * a next hop, and redirectCount is shared state that is reset before each chain. getRedirectUrl
 * can also set the result itself and end the chain when a target matches the UrlUtils prefix
 * check. Cookies from the CookieManager are attached to each request and saved when a response
 * ends the chain.
 */
package com.my.target.core.async.commands;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.net.cookie.CookieManager;
import com.my.target.core.utils.UrlUtils;

import decoder.StringDecoder;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public final class RedirectResolveCommand extends AbstractCommand<String> {

  private List<String> urls;
  private int redirectCount;
  private String url;

  public RedirectResolveCommand(String url, Context context) {
    super(context, (byte) 0);
    this.url = url;
    // The result starts as the input URL, so if no hop reaches an ending status the caller gets
    // the starting URL back.
    result = url;
  }

  @Override
  protected final void doWork() {
    if (url != null) {
      Tracer.d(StringDecoder.decode("") + url);
      redirectCount = 0;
      followRedirects(url, context);
    } else if (urls != null) {
      // Each listed URL is resolved in turn with a fresh counter, and the result holds whatever
      // the last chain wrote.
      for (String url : urls) {
        Tracer.d(StringDecoder.decode("") + url);
        redirectCount = 0;
        followRedirects(url, context);
      }
    }
  }

  private void followRedirects(String resolveUrl, Context context) {
    CookieManager cookieManager;
    HttpURLConnection resolveConnection = null;
    String resolvedUrl;
    do {
      resolveConnection = null;
      try {
        cookieManager = CookieManager.getInstance(context);
        resolveConnection = (HttpURLConnection) new URL(resolveUrl).openConnection();
        resolveConnection.setReadTimeout(10000);
        resolveConnection.setConnectTimeout(10000);
        resolveConnection.setRequestMethod(StringDecoder.decode(""));
        resolveConnection.addRequestProperty(StringDecoder.decode(""), System.getProperty(StringDecoder.decode("")));
        // Automatic redirects are off, so every 3xx comes back to this loop, where the hop counter
        // and cookies are applied per request.
        resolveConnection.setInstanceFollowRedirects(false);
        resolveConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));

        if (cookieManager != null) cookieManager.addCookies(resolveConnection);
        // getResponseCode sends the request implicitly, so no explicit connect call is needed.
        int responseCode = resolveConnection.getResponseCode();
        switch (responseCode) {
          // A 200, 204, 404 or 403 ends the chain: cookies are stored and the current URL becomes
          // the result, even for an error page.
          case HttpURLConnection.HTTP_OK:
          case HttpURLConnection.HTTP_NO_CONTENT:
          case HttpURLConnection.HTTP_NOT_FOUND:
          case HttpURLConnection.HTTP_FORBIDDEN:
            if (cookieManager != null) {
              cookieManager.saveCookies(resolveConnection);
            }
            this.result = resolveUrl;
            resolvedUrl = null;
            break;
          case HttpURLConnection.HTTP_MOVED_TEMP:
          case HttpURLConnection.HTTP_MOVED_PERM:
          case HttpURLConnection.HTTP_SEE_OTHER:
            // The counter rises before getRedirectUrl checks it. On the first 3xx it is 1 and the
            // hop is followed; on the eleventh it is 11, getRedirectUrl returns null, and the
            // result is left unchanged.
            redirectCount++;
            resolvedUrl = getRedirectUrl(resolveConnection);
            break;
          // Any other status, such as 500 or 307, ends the loop without touching the result.
          default:
            resolvedUrl = null;
            break;
        }
      } catch (Throwable th) {
        Tracer.d(th.getMessage());
        resolvedUrl = null;
      } finally {
        if (resolveConnection != null) {
          try {
            resolveConnection.disconnect();
          } catch (Throwable disconnectError) {
            Tracer.d(disconnectError.getMessage());
          }
        }
      }

      resolveUrl = resolvedUrl;

      if (resolveUrl != null) {
        Tracer.d(StringDecoder.decode("") + resolveUrl);
      }
    } while (resolveUrl!=null);
  }

  /**
   * Returns the next hop, or null to stop. It resolves the header value against the URL just
   * requested, so a relative path keeps that URL's scheme and host. A missing header makes new URI
   * throw a NullPointerException, which is caught in followRedirects and also ends the chain.
   */
  private String getRedirectUrl(HttpURLConnection connection) {
    if (redirectCount > 10) return null;
    String header = connection.getHeaderField(StringDecoder.decode(""));
    URI uri;
    String result = null;
    try {
      uri = new URI(header);
      URI url;
      url = connection.getURL().toURI();
      result = url.resolve(uri).toString();
    } catch (URISyntaxException e) {
      return result;
    }
    // Targets that do not match the prefixes are followed. A matching target is never requested:
    // it becomes the result and stops the loop.
    if (!UrlUtils.startsWithAnyPrefix(result)) {
      return result;
    }
    this.result = result;
    return null;
  }

}
