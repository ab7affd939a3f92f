/*
 * Keeps a bounded queue of JSON event strings in SharedPreferences, stored as one delimited
 * string, together with an expiry time in milliseconds and a state string. addEvent reads the
 * whole list, trims it once it has reached maxSize, appends the new event and writes everything
 * back, while getEvents(false) hands out a small batch from the front for upload and removeEvents
 * deletes entries after delivery. Each operation first resolves the preferences lazily from
 * Appodeal.context, so while that context is null writes do nothing and getters return empty or
 * default values.
 */
package com.appodeal.ads.utils.events;

import android.content.Context;
import android.content.SharedPreferences;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.StateValues;

import decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EventStore {

    /**
     * Passed to split as its limit, so a non-full read returns at most this many leading segments.
     */
    final int batchSize = 2;
    /**
     * Trim threshold checked before appending; with 10 stored entries one is dropped and the new
     * one added, so the count stays at 10 when trimming removes something.
     */
    final int maxSize = 10;
    private SharedPreferences prefs;

    /**
     * Puts the delimiter between items only, never after the last, so an empty collection gives an
     * empty string.
     */
    static String join(Collection<String> list, String delim) {
        StringBuilder sb = new StringBuilder();
        int loopIndex = 0;

        for (String item : list) {
            sb.append(item);
            if (++loopIndex < list.size())
                sb.append(delim);
        }

        return sb.toString();
    }

    // Removes the first entry whose flag is unset; if every entry has it set
    // and the new entry has it set too, the first entry is removed instead.
    private synchronized void trimEntries(List<String> list, String newEntry) {
        try {
            boolean found = false;
            // The !found condition stops the scan at the first unflagged entry, so at most one
            // entry is removed by this loop.
            for (Iterator<String> i = list.iterator(); i.hasNext() && !found; ) {
                String entry = i.next();
                JSONObject jo = new JSONObject(entry);
                if (!jo.optBoolean(StringDecoder.decode(""))) {
                    i.remove();
                    found = true;
                }
            }
            // If every entry is flagged and the new entry is not, nothing is removed and the list
            // grows past maxSize by one; malformed JSON throws and is swallowed, leaving the list
            // as far as it got.
            if (!found) {
                JSONObject newJO = new JSONObject(newEntry);
                if (newJO.optBoolean(StringDecoder.decode(""))) {
                    list.remove(0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The first non-null preferences object is cached in the field and reused on later calls.
     */
    SharedPreferences getPrefs() {
        if (prefs == null && Appodeal.context != null)
            prefs = Appodeal.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * patternString is compiled as a case-insensitive regular expression, not matched literally.
     * With limit 2, "a|b|c" yields [a, b], and "a|b" yields only [a] because a trailing segment is
     * added only when limit is 0. Text with no match comes back whole as one element.
     */
    List<String> split(String source, int limit, String patternString) {
        Pattern p = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        List<String> result = new ArrayList<>(limit);
        int groups = 0;
        int start = 0;
        while (m.find() && (groups < limit || limit == 0)) {
            groups++;
            result.add(source.subSequence(start, m.start()).toString());
            start = m.end();
        }
        if (limit == 0 && start > 0) {
            result.add(source.subSequence(start, source.length()).toString());
        }
        if (source.length() > 0 && result.size() == 0) {
            result.add(source);
        }
        return result;
    }

    public List<String> getEvents(boolean all) {
        List<String> result;
        if (getPrefs() != null) {
            String events = getPrefs().getString(StringDecoder.decode(""), StringDecoder.decode(""));
            // An empty stored string gives an empty list, so split never sees empty input.
            result = events.length() == 0 ?
                    new ArrayList<String>() :
                    split(events, all ? 0 : batchSize, StringDecoder.decode(""));
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    public synchronized void addEvent(String event) {
        if (getPrefs() != null && event != null && event.length() > 0) {
            // Reads the full list, not a batch, so the rewrite below keeps every existing entry.
            List<String> events = getEvents(true);
            if (events.size() >= maxSize)
                trimEntries(events, event);

            events.add(event);
            getPrefs().edit()
                    .putString(StringDecoder.decode(""), EventStore.join(events, StringDecoder.decode("")))
                    .apply();
        }
    }

    synchronized void removeEvents(List<String> events) {
        if (getPrefs() != null && events != null && events.size() > 0) {
            List<String> all = getEvents(true);
            // removeAll compares by string equality and drops every occurrence, so identical
            // duplicates go together; nothing is written when no entry matched.
            if (all.removeAll(events)) {
                getPrefs().edit()
                        .putString(StringDecoder.decode(""), EventStore.join(all, StringDecoder.decode("")))
                        .apply();
            }
        }
    }

    // The value is either a date or a number of seconds from now.
    void setExpiry(String expires) {
        if (getPrefs() != null) {
            long expiryMillis = 0;
            Date date = null;
            try {
                // A value the date format cannot parse leaves date null, and the value is then
                // read as seconds: "120" becomes now plus 120000 ms. A value that is neither a
                // date nor a number throws NumberFormatException to the caller.
                date = new SimpleDateFormat(StringDecoder.decode("")
                        , Locale.ENGLISH)
                        .parse(expires);
                expiryMillis = date.getTime();
            } catch (Exception e) {
            }

            if (date == null) {
                expiryMillis = Long.parseLong(expires) * 1000 + System.currentTimeMillis();
            }

            if (expiryMillis != 0)
                getPrefs().edit().putLong(StringDecoder.decode(""), expiryMillis).apply();
        }
    }

    public boolean isEmpty() {
        // Any preferences lookup failure is treated as no stored data.
        return getPrefs() == null || getPrefs().getString(StringDecoder.decode(""), StringDecoder.decode("")).length() == 0;
    }

    public void setState(String state) {
        if (getPrefs() != null)
            getPrefs().edit().putString(StringDecoder.decode(""), state).apply();
    }

    public boolean hasState() {
        return !getState().equals(StateValues.DEFAULT);
    }

    public boolean isFinalState() {
        return getState().equals(StateValues.FINAL);
    }

    public void clear() {
        if (getPrefs() != null) {
            // Two separate edits, each applied asynchronously on its own.
            getPrefs().edit().remove(StringDecoder.decode("")).apply();
            getPrefs().edit().remove(StringDecoder.decode("")).apply();
        }
    }

    public boolean isExpired() {
        // A missing timestamp defaults to the current time, so it counts as expired; otherwise
        // expired means the stored time is at or before now.
        return getPrefs() == null ||
                getPrefs().getLong(StringDecoder.decode(""), System.currentTimeMillis()) <= System.currentTimeMillis();
    }

    public String getState() {
        // A stored value of another type makes getString throw ClassCastException; the stored
        // values are then cleared and DEFAULT is returned.
        try {
            return getPrefs() != null
                    ? getPrefs().getString(StringDecoder.decode(""), StateValues.DEFAULT)
                    : StateValues.DEFAULT;
        } catch (Exception ignored) {
            clear();
        }
        return StateValues.DEFAULT;
    }
}
