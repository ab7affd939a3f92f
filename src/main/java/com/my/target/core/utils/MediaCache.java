/*
 * Keeps downloaded images and videos as files in a subdirectory of the app cache, each named from
 * a hash of its key plus an extension, behind a lazily created shared instance. Every public
 * method first runs evictStale, which removes prefixed files older than seven days and keeps only
 * the ten newest files that match the suffix filter. saveImage and saveVideo copy a caller's
 * stream into the file for a key. getFilePath and getBitmap find that file again only when given
 * the same key and extension the writer used. All public methods are synchronized on the instance.
 */
package com.my.target.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.my.target.Tracer;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public final class MediaCache {
    private static MediaCache instance = null;
    private static final FilenameFilter prefixFilter = new FilenameFilter() {
        @Override
        public final boolean accept(final File dir, final String name) {
            return name.startsWith(StringDecoder.decode(""));
        }
    };
    /**
     * Selects the files that the count limit in evictStale applies to; this filter works
     * independently of the age filter above.
     */
    private static final FilenameFilter suffixFilter = new FilenameFilter() {
        @Override
        public final boolean accept(final File dir, final String name) {
            return name.endsWith(StringDecoder.decode(""));
        }
    };
    private File dir;

    /**
     * Failures to create the directories are not checked one by one. The instance is created only
     * if the subdirectory ends up as a writable directory; otherwise null is returned and nothing
     * is stored.
     */
    public static MediaCache getInstance(final Context context) {
        if (instance != null) {
            return instance;
        }
        final File cache = context.getCacheDir();

        if (cache != null && !cache.exists()) {
            cache.mkdir();
        }
        final File dir = new File(cache, StringDecoder.decode(""));
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!dir.isDirectory() || !dir.canWrite()) {
            return null;
        }
        instance = new MediaCache(dir);
        return instance;
    }

    private MediaCache(final File dir) {
        this.dir = dir;
    }

    /**
     * The seven-day age pass runs only when the directory's modification time is more than seven
     * days old, and then resets that time to now.
     */
    private synchronized void evictStale() {
        final long ttl = 7 * 24 * 60 * 60 * 1000L; //7 days
        final long now = System.currentTimeMillis();
        try {
            if (dir.lastModified() + ttl < now) {
                for (final File file : dir.listFiles(prefixFilter)) {
                    if (!file.isFile()) {
                        continue;
                    }
                    if (file.lastModified() + ttl < now) {
                        Tracer.d(StringDecoder.decode("") + file.getPath());
                        file.delete();
                    }
                }
                dir.setLastModified(now);
            }
            // Unlike the age pass, this count limit runs on every call.
            final File[] list = dir.listFiles(suffixFilter);
            // The comparator orders files newest first, so indices 10 and above hold the oldest.
            // With 13 matching files the loop deletes indices 12, 11 and 10 and keeps the ten
            // newest.
            if (list.length > 10) {
                Arrays.sort(list, new Comparator() {
                    @Override
                    public final int compare(final Object o1, final Object o2) {
                        final File f1 = (File) o1;
                        final File f2 = (File) o2;
                        return (Long.valueOf(f2.lastModified())).compareTo(f1.lastModified());
                    }
                });
                for (int i = list.length - 1; i >= 10; i--) {
                    Tracer.d(StringDecoder.decode("") + list[i].getPath());
                    list[i].delete();
                }
            }
        } catch (final Exception e) {
            Tracer.i(StringDecoder.decode("") + e);
        }
    }

    /**
     * Returns the written file, or null if opening or copying fails. In that case a partly written
     * file stays on disk.
     */
    public final synchronized File saveImage(final InputStream in, final String key) {
        evictStale();
        File file = fileFor(key, StringDecoder.decode(""));
        Tracer.d(StringDecoder.decode("") + file.getPath());
        try {
            copyStream(in, new FileOutputStream(file));
        } catch (final Exception e) {
            Tracer.i(StringDecoder.decode("") + e);
            file = null;
        }
        return file;
    }

    /**
     * Follows the same flow as saveImage but uses its own decoded extension.
     */
    public final synchronized File saveVideo(final InputStream in, final String key) {
        evictStale();
        final File file = fileFor(key, StringDecoder.decode(""));
        Tracer.d(StringDecoder.decode("") + file.getPath());
        try {
            copyStream(in, new FileOutputStream(file));
        } catch (final Exception e) {
            Tracer.i(StringDecoder.decode("") + e);
            return null;
        }
        return file;
    }

    /**
     * Returns the absolute path only if the file for this key and extension already exists,
     * otherwise null. The extension is appended verbatim after the hash.
     */
    public final synchronized String getFilePath(final String key, final String extension) {
        evictStale();
        final File file = fileFor(key, extension);
        if (file.exists()) {
            Tracer.d(StringDecoder.decode("") + file.getPath());
            try {
                return file.getAbsolutePath();
            } catch (final Exception e) {
                Tracer.i(StringDecoder.decode("") + e);
            }
        }
        return null;
    }

    /**
     * Decodes the stored image at full size. On OutOfMemoryError it requests a collection and
     * retries once with inSampleSize 2, which halves width and height and so needs about a quarter
     * of the pixel memory. A second failure, a missing file or any other exception yields null.
     */
    public final synchronized Bitmap getBitmap(final String key) {
        evictStale();
        final File file = fileFor(key, StringDecoder.decode(""));
        if (file.exists()) {
            Tracer.d(StringDecoder.decode("") + file.getPath());
            try {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (final OutOfMemoryError error) {
                System.gc();
                Tracer.i(StringDecoder.decode(""));
                try {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (final OutOfMemoryError retryError) {
                    Tracer.i(StringDecoder.decode("") + error);
                }
            } catch (final Exception e) {
                Tracer.i(StringDecoder.decode("") + e);
            }
        }
        return null;
    }

    /**
     * Copies through 8192-byte buffers until end of stream, flushes, then closes both wrappers,
     * which also closes the caller's input stream and the file stream. Close errors are only
     * logged, while read or write errors propagate to the save methods. Returns the total number
     * of bytes copied.
     */
    private static int copyStream(final InputStream inputStream, final OutputStream outputStream) throws Exception {
        int totalBytes = 0;
        final int bufferSize = 8192;
        final byte[] data = new byte[bufferSize];
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, bufferSize);
        final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, bufferSize);
        try {
            int count;
            while ((count = bufferedInputStream.read(data, 0, bufferSize)) != -1) {
                bufferedOutputStream.write(data, 0, count);
                totalBytes += count;
            }
            bufferedOutputStream.flush();
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                Tracer.d(e.getMessage());
            }
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                Tracer.d(e.getMessage());
            }
        }
        return totalBytes;
    }

    /**
     * The name is the decoded prefix, then the hash, then the extension, so the age filter's
     * prefix matches every file this class writes. Whether the suffix filter matches depends on
     * the extension.
     */
    private File fileFor(final String key, final String extension) {
        final String filename = StringDecoder.decode("") + Md5Utils.hash(key) + extension;
        final String path = dir.getAbsolutePath() + File.separator + filename;
        return new File(path);
    }
}
