package com.my.target.core.communication.js;

import android.webkit.ConsoleMessage;

import com.my.target.core.communication.js.events.ClickEvent;
import com.my.target.core.communication.js.events.JsEvent;
import com.my.target.core.communication.js.events.TextEvent;
import com.my.target.core.communication.js.events.UrlEvent;
import com.my.target.core.communication.js.events.UrlsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a message of the page from its console: a JSON object with the event's name under "event" and its
 * value under "clickUrl" (a click), "url" (a URL to call), "urls" (a list of file paths) or "text".
 * Any other console line is no message.
 */
public final class JsEventParser {

    private JsEventParser() {
    }

    /** The message, or null when the line is not one. */
    public static JsEvent parse(ConsoleMessage message) {
        try {
            // A line that is not a JSON object, or lacks "event", throws and yields null.
            JSONObject json = new JSONObject(message.message());
            String name = json.getString("event");
            // Keys are checked in this order, so a message with several becomes the first match:
            // clickUrl, then url, urls, text.
            if (json.has("clickUrl")) {
                return new ClickEvent(name, json.getString("clickUrl"));
            } else if (json.has("url")) {
                return new UrlEvent(name, json.getString("url"));
            } else if (json.has("urls")) {
                JSONArray array = json.getJSONArray("urls");
                // An empty array gives an empty array of paths.
                String[] urls = new String[array.length()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = array.getString(i);
                }
                return new UrlsEvent(name, urls);
            } else if (json.has("text")) {
                return new TextEvent(name, json.getString("text"));
            }
            // A named message with none of these keys still counts, as a bare JsEvent.
            return new JsEvent(name);
        } catch (JSONException e) {
            return null;
        }
    }
}
