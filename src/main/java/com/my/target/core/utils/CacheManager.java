/*
 * Stores string values as files in one subdirectory of the app's cache directory, one file per
 * key, behind a lazily created shared instance. Both get and put first call evictExpired with the
 * caller's ttl, so expiry is applied on access rather than by a background task. Keys become file
 * names through fileFor, which puts a decoded prefix before a hash of the key, and the eviction
 * filter matches that same prefix. The methods that touch files are synchronized on the instance,
 * so a read, write or eviction pass on one object never overlaps another.
 */
package com.my.target.core.utils;

import android.content.Context;

import com.my.target.Tracer;

import decoder.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public final class CacheManager {
    private static CacheManager instance = null;
    /**
     * Restricts eviction scans to names that begin with the same decoded prefix that fileFor puts
     * on every cache file, so other files in the directory are left alone.
     */
    private static final FilenameFilter prefixFilter = new FilenameFilter() {
        @Override
        public final boolean accept(final File dir, final String name) {
            return name.startsWith(StringDecoder.decode(""));
        }
    };
    private File dir;

    /**
     * Returns the stored instance once one exists. Otherwise it creates the cache directory and
     * the subdirectory if needed. If either cannot be made, it returns null and stores nothing, so
     * a later call tries again.
     */
    public static CacheManager getInstance(final Context context) {
        if (instance != null) {
            return instance;
        }
        final File cache = context.getCacheDir();

        if (cache == null) {
            return null;
        }

        boolean dirOk = cache.exists();
        if (!dirOk) {
            dirOk = cache.mkdir();
        }
        if (!dirOk) {
            Tracer.i(StringDecoder.decode(""));
            return null;
        }
        final File dir = new File(cache, StringDecoder.decode(""));
        dirOk = dir.exists();
        if (!dirOk) {
            dirOk = dir.mkdir();
        }
        if (!dirOk) {
            Tracer.i(StringDecoder.decode(""));
            return null;
        }
        instance = new CacheManager(dir);
        return instance;
    }

    private CacheManager(final File dir) {
        this.dir = dir;
    }

    /**
     * The directory's own modification time marks the last full pass. A scan runs only when that
     * time is older than ttl, and afterwards it is reset to now. For example, with ttl 60000 and
     * the last pass 30000 ms ago, the method returns at once. At 90000 ms it scans and deletes
     * every prefixed file last written more than 60000 ms ago.
     */
    private synchronized void evictExpired(long ttl) {
        long now = System.currentTimeMillis();
        try {
            if (now - dir.lastModified() <= ttl) {
                return;
            }
            // listFiles returns null if the directory cannot be listed; the exception that follows
            // is caught below and only logged.
            for (File file : dir.listFiles(prefixFilter)) {
                if (!file.isFile()) {
                    continue;
                }
                if ((now - file.lastModified()) > ttl) {
                    Tracer.d(StringDecoder.decode("") + file.getPath());
                    file.delete();
                }
            }
            dir.setLastModified(now);
        } catch (Exception e) {
            Tracer.i(StringDecoder.decode("") + e);
        }
    }

    /**
     * Returns the whole file content decoded with the named charset. It returns null when the file
     * is missing, empty, or any read step fails. Because eviction is throttled, a file older than
     * ttl can still be returned if the last pass was recent.
     */
    public final synchronized String get(final String key, final long ttl) {
        evictExpired(ttl);
        String data = null;
        FileInputStream in = null;
        try {
            final File file = fileFor(key);
            if (!file.exists()) {
                return null;
            }
            Tracer.d(StringDecoder.decode("") + file.getPath());
            in = new FileInputStream(file);
            StringBuilder content = new StringBuilder();
            InputStreamReader inputStreamReader=new InputStreamReader(in, StringDecoder.decode(""));
            BufferedReader reader=new BufferedReader(inputStreamReader);
            // Reads in chunks of 1024 chars and appends only the count each read returns, since
            // the last chunk is usually shorter than the buffer.
            char[] buf = new char[1024];
            int count;
            while ((count = reader.read(buf)) != -1) {
                content.append(new String(buf, 0, count));
            }
            if (content.length() == 0) {
                Tracer.d(StringDecoder.decode(""));
            } else {
                data = content.toString();
            }
        } catch (Exception error) {
            Tracer.i(StringDecoder.decode("") + error);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {

                }
            }
        }
        return data;
    }

    /**
     * Overwrites any existing entry for the key. result is set before the writer is closed, so an
     * error while closing does not turn a successful write into false.
     */
    public final synchronized boolean put(final String key, final String data, final long ttl) {
        boolean result = false;
        evictExpired(ttl);
        if (!dir.isDirectory() || !dir.canWrite()) {
            Tracer.i(StringDecoder.decode(""));
            return false;
        }
        OutputStreamWriter writer = null;
        try {
            File file = fileFor(key);
            Charset charset = Charset.forName(StringDecoder.decode(""));
            CharsetEncoder encoder = charset.newEncoder();
            writer = new OutputStreamWriter(new FileOutputStream(file), encoder);
            writer.write(data);
            // evictExpired measures an entry's age from this time. Failing to set it is only
            // logged and still counts as success.
            if (!file.setLastModified(System.currentTimeMillis())) {
                Tracer.d(StringDecoder.decode("") + key);
            }
            result = true;
        } catch (Exception error) {
            Tracer.i(StringDecoder.decode("") + error);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {

                }
            }
        }
        if (result) {
            Tracer.d(StringDecoder.decode("") + key + StringDecoder.decode("") + data.length());
        }
        return result;
    }

    /**
     * Equal keys always map to the same path, and the key text itself never appears in the file
     * name.
     */
    private File fileFor(final String key) {
        final String filename = StringDecoder.decode("") + Md5Utils.hash(key);
        final String path = dir.getAbsolutePath() + File.separator + filename;
        return new File(path);
    }
}
