/*
 * Keeps an ordered list of report blob names for each API key, both on disk and in blobLists, plus
 * an index file that names every key with a list. On construction it either migrates the legacy
 * files into the ObjectFile-based list and blob files and deletes the legacy ones, or reads the
 * current index and then each listed key's list. The legacy files are an index of keys, each key's
 * list, and its blobs. add appends a name, trims the list to MAX_BLOBS by deleting the oldest
 * blob, and saves the list; it rewrites the index only when the key is new. remove deletes one
 * blob and drops the whole key once its list is empty. add, remove and most file helpers are
 * synchronized on the instance.
 */
package com.flurry.sdk;

import android.util.Log;

import decoder.StringDecoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ReportIndex {
    private static final String TAG = ReportIndex.class.getSimpleName();

    /**
     * The most names kept per key; add evicts the oldest once a list reaches 51.
     */
    public static final Integer MAX_BLOBS = Integer.valueOf(50);

    /**
     * The API key plus a decoded suffix; the list file under this name is the index of keys in
     * blobLists.
     */
    String indexName;
    /**
     * Maps each key to its blob names, oldest first; LinkedHashMap keeps keys in load or insertion
     * order, which is the order writeIndex saves.
     */
    LinkedHashMap<String, List<String>> blobLists;

    public ReportIndex(String apiKey) {
        this.indexName = (new StringBuilder()).append(apiKey).append(StringDecoder.decode("")).toString();
        // load is called only from here, so blobLists is filled before add or remove can run.
        load(indexName);
    }
    
    private void load(String apiKey) {
        List<String> listsToLoad;
        
        // Starts from an empty map, so the early return below leaves an index with no keys.
        blobLists = new LinkedHashMap<String, List<String>>();
        listsToLoad = new ArrayList<String>();
        
        // A legacy index file is migrated and removed; otherwise the current index is read
        if (legacyFileExists(apiKey)) {
            // The legacy index is itself a list of keys, stored in the same format as a legacy
            // list of blob names.
            List<String> oldEntryLists = readLegacyList(apiKey);
            if ((oldEntryLists != null) && (oldEntryLists.size() > 0)) {
                listsToLoad.addAll(oldEntryLists);

                // A key whose legacy list is missing is skipped by migrateLegacyList, but it is
                // still loaded below from its new list file.
                for (String key : listsToLoad) {
                    migrateLegacyList(key);
                }
            }

            // Deleted even when it was empty or unreadable, so the next load takes the
            // current-format path.
            deleteLegacyFile(apiKey);
        } else {
            // The factory ignores the version and always returns the IndexEntry list serializer,
            // matching the version 1 passed here.
            ObjectFile<List<IndexEntry>> listFile = new ObjectFile(AnalyticsCore.getInstance().context.getFileStreamPath(listFileName(indexName)), apiKey, 1, new SerializerFactory<List<IndexEntry>>() {
                @Override
                public final DataSerializer<List<IndexEntry>> forVersion(int unused) {
                    return new ListSerializer(new IndexEntry.Serializer());
                }
            });
            List<IndexEntry> entries = listFile.read();
            // A null read ends loading and leaves the map empty.
            if (entries != null) {
                for (IndexEntry entry : entries) {
                    listsToLoad.add(entry.name);
                }
            } else {
                AnalyticsLog.debug(TAG, StringDecoder.decode(""));
                return;
            }
        }

        // readList returns an empty list rather than null, so every loaded key maps to a list.
        for (String key : listsToLoad) {
            List<String> entries = readList(key);
            blobLists.put(key, entries);
        }
    }
    
    private synchronized boolean legacyFileExists(String fileName) {
        File file = AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(fileName).toString());
        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(fileName).append(file.exists()).toString());
        return file.exists();
    }


    // Reads a legacy file: an unsigned short count followed by length-prefixed strings
    private synchronized List<String> readLegacyList(String key) {
        // Returns null when the file is missing or its count is zero. On a read error it keeps the
        // strings read so far, e.g. a count of 3 with the file ending after the second string
        // gives two items.
        List<String> entries = null;

        DataInputStream dis;
        AnalyticsUtils.warnIfMainThread();
        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(key).toString())).toString());
        if (!AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(key).toString()).exists()) {
            AnalyticsLog.log(Log.WARN, TAG, StringDecoder.decode(""));
            return entries;
        }

        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).toString());
        dis = null;
        try {
            FileInputStream fis = new FileInputStream(AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(key).toString()));
            dis = new DataInputStream(fis);
            // Bytes 00 02, 00 03 "abc", 00 02 "de" give ["abc", "de"]. The count and lengths are
            // unsigned shorts, so each is at most 65535.
            int numStrings = dis.readUnsignedShort();
            if (numStrings == 0) {
                return entries;
            }

            entries = new ArrayList<String>(numStrings);
            for (int i = 0; i < numStrings; i++) {
                int entryLen = dis.readUnsignedShort();
                AnalyticsLog.log(Log.INFO, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(i).append(StringDecoder.decode("")).append(entryLen).toString());
                byte entryBytes[] = new byte[entryLen];
                dis.readFully(entryBytes);
                // The bytes are decoded with the platform default charset.
                String entry = new String(entryBytes);
                entries.add(entry);
            }

            // A trailing unsigned short follows the strings; it is read and discarded.
            dis.readUnsignedShort();
        } catch (Throwable e) {
            AnalyticsLog.log(Log.ERROR, TAG, StringDecoder.decode(""), e);
        } finally {
            // Runs on every exit, including the early return for a zero count.
            AnalyticsUtils.closeQuietly(dis);
        }

        return entries;
    }

    private void migrateLegacyList(String key) {
        // Each name in this list is used both as the legacy blob file name and as the new blob
        // file name.
        List<String>listEntries = readLegacyList(key);
        if (listEntries == null) {
            AnalyticsLog.debug(TAG, StringDecoder.decode(""));
            return;
        }
        
        for (String entry : listEntries) {
            byte[] eventBytes = readLegacyBlob(entry);
            // An unreadable or empty blob is logged and its legacy file stays, but its name still
            // goes into the new list at the end.
            if (eventBytes == null) {
                AnalyticsLog.log(Log.ERROR, TAG, StringDecoder.decode(""));
            } else {
                // The new blob is written before the legacy file is deleted, so a failure in
                // between leaves the data in the old file.
                writeBlob(entry, eventBytes);

                AnalyticsUtils.warnIfMainThread();
                AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(entry).append(StringDecoder.decode("")).append(AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(entry).toString())).toString());
                File eventFile = AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(entry).toString());
                if (eventFile.exists()) {
                    boolean deleted = eventFile.delete();
                    AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(entry).append(StringDecoder.decode("")).append(deleted).toString());
                }
            }
        }
        // The list is saved in the new format before its legacy file is deleted.
        writeList(key, listEntries, StringDecoder.decode(""));
        deleteLegacyFile(key);
    }
    
    private static void deleteLegacyFile(String fileName) {
        AnalyticsUtils.warnIfMainThread();
        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(fileName).append(StringDecoder.decode("")).append(AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(fileName).toString())).toString());
        File mCurrentOpenFile = AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(fileName).toString());
        if (mCurrentOpenFile.exists()) {
            boolean deleted = mCurrentOpenFile.delete();
            AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(fileName).append(StringDecoder.decode("")).append(deleted).toString());
        }
    }

    /**
     * Per-key lists and the index file (named by indexName) both get their file names through this
     * one prefix.
     */
    private static String listFileName(String fileName) {
        return (new StringBuilder()).append(StringDecoder.decode("")).append(fileName).toString();
    }

    private synchronized List<String> readList(String key) {
        AnalyticsUtils.warnIfMainThread();
        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(AnalyticsCore.getInstance().context.getFileStreamPath(listFileName(key))).toString());

        List<String> entries = new ArrayList<String>();
        ObjectFile<List<IndexEntry>>listFile = new ObjectFile(AnalyticsCore.getInstance().context.getFileStreamPath(listFileName(key)), StringDecoder.decode(""), 1, new SerializerFactory<List<IndexEntry>>() {
            @Override
            public final DataSerializer<List<IndexEntry>> forVersion(int unused) {
                return new ListSerializer(new IndexEntry.Serializer());
            }
        });
        // Names come back in stored order, oldest first, as add keeps them.
        List<IndexEntry> storedEntries = listFile.read();
        if (storedEntries != null) {
            for (IndexEntry next : storedEntries) {
                entries.add(next.name);
            }
        }

        return entries;
    }

    // Reads a legacy file: an unsigned short length followed by the raw bytes
    private static byte[] readLegacyBlob(String key) {
        // Returns null when the file is missing, when its length is zero, or when reading fails
        // before the array exists. If readFully fails, the array is returned partly filled.
        byte[] eventBytes = null;
        AnalyticsUtils.warnIfMainThread();
        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(key).toString())).toString());
        if (!AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(key).toString()).exists()) {
            AnalyticsLog.log(Log.INFO, TAG, StringDecoder.decode(""));
            return eventBytes;
        }

        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).toString());
        DataInputStream dis = null;
        try {
            FileInputStream fis = new FileInputStream(AnalyticsCore.getInstance().context.getFileStreamPath((new StringBuilder()).append(StringDecoder.decode("")).append(key).toString()));
            dis = new DataInputStream(fis);
            // The length is an unsigned short, so a legacy blob holds at most 65535 bytes.
            int eventBytesLen = dis.readUnsignedShort();
            if (eventBytesLen == 0) {
                return eventBytes;
            }

            eventBytes = new byte[eventBytesLen];
            dis.readFully(eventBytes);
            dis.readUnsignedShort();
        } catch (Throwable e) {
            AnalyticsLog.log(Log.ERROR, TAG, StringDecoder.decode(""), e);
        } finally {
            AnalyticsUtils.closeQuietly(dis);
        }
        return eventBytes;
    }

    private synchronized void writeBlob(String key, byte[] eventBytes) {
        AnalyticsUtils.warnIfMainThread();
        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(AnalyticsCore.getInstance().context.getFileStreamPath(ReportBlob.fileName(key))).toString());
        // The blob file is named from key through ReportBlob.fileName, the same naming deleteBlob
        // uses.
        ObjectFile<ReportBlob> blobFile = new ObjectFile(AnalyticsCore.getInstance().context.getFileStreamPath(ReportBlob.fileName(key)), StringDecoder.decode(""), 1, new SerializerFactory<ReportBlob>() {
            @Override
            public final DataSerializer<ReportBlob> forVersion(int unused) {
                return new ReportBlob.Serializer();
            }
        });
        blobFile.write(new ReportBlob(eventBytes));
    }
    
    /**
     * mode is passed through as ObjectFile's second argument; writeIndex passes the index name
     * here.
     */
    private synchronized void writeList(String key, List<String> value, String mode) {
        AnalyticsUtils.warnIfMainThread();
        AnalyticsLog.log(Log.WARN, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(AnalyticsCore.getInstance().context.getFileStreamPath(listFileName(key))).toString());
        ObjectFile<List<IndexEntry>> listFile = new ObjectFile(AnalyticsCore.getInstance().context.getFileStreamPath(listFileName(key)), mode, 1, new SerializerFactory<List<IndexEntry>>() {
            @Override
            public final DataSerializer<List<IndexEntry>> forVersion(int unused) {
                return new ListSerializer(new IndexEntry.Serializer());
            }
        });

        List<IndexEntry> entries = new ArrayList<IndexEntry>();
        for (String se : value) {
            entries.add(new IndexEntry(se));
        }

        listFile.write(entries);
    }
    /**
     * Only the blob's name is recorded here; ReportStore writes the blob file itself before
     * calling add.
     */
    public final synchronized void add(ReportBlob blob, String apiKey) {
        AnalyticsLog.log(Log.INFO, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(apiKey).toString());
        String event_name = blob.name;
        

        List<String> entries = blobLists.get(apiKey);
        boolean newEntry = false;
        // The first blob for a key creates that key's list; the index is rewritten after the list
        // is saved, so it names the new key.
        if (entries == null) {
            AnalyticsLog.log(Log.INFO, TAG, StringDecoder.decode(""));
            entries = new LinkedList<String>();
            newEntry = true;
        }

        entries.add(event_name);
        // Drop the oldest entry once the limit is exceeded
        if (entries.size() > MAX_BLOBS.intValue()) {
            // Each call adds one name, so one eviction is enough: adding the 51st name deletes the
            // first name's blob file and leaves 50.
            deleteBlob(entries.get(0));
            entries.remove(0);
        }

        blobLists.put(apiKey, entries);
        // The list is saved on every add, not only when the key is new.
        writeList(apiKey, entries, StringDecoder.decode(""));
        if (newEntry) {
            writeIndex();
        }
    }
    private boolean deleteBlob(String fileName) {
        ObjectFile<ReportBlob>blobFile = new ObjectFile(AnalyticsCore.getInstance().context.getFileStreamPath(ReportBlob.fileName(fileName)), StringDecoder.decode(""), 1, new SerializerFactory<ReportBlob>() {
            @Override
            public final DataSerializer<ReportBlob> forVersion(int unused) {
                return new ReportBlob.Serializer();
            }
        });
        // Returns ObjectFile.delete's result; every caller in this class ignores it.
        return blobFile.delete();
    }
    private synchronized void writeIndex() {
        // Copies the keys first, so the written list is a snapshot in map order.
        List<String> keys = new LinkedList<String>(blobLists.keySet());
        ObjectFile<List<IndexEntry>> listFile = new ObjectFile<List<IndexEntry>>(AnalyticsCore.getInstance().context.getFileStreamPath(listFileName(indexName)), StringDecoder.decode(""), 1, new SerializerFactory<List<IndexEntry>>() {
            @Override
            public final DataSerializer<List<IndexEntry>> forVersion(int unused) {
                return new ListSerializer(new IndexEntry.Serializer());
            }
        });

        // The old index is deleted first, so an empty map leaves no index file at all.
        listFile.delete();
        if (!keys.isEmpty()) {
            // The index is stored as an ordinary list file under indexName, with the keys as its
            // entries, which is what load reads back.
            writeList(indexName, keys, indexName);
        }
    }
    public final synchronized boolean remove(String fileName, String apiKey) {
        // For an unknown key no blob is deleted, but removeList still runs for that key.
        List<String> entries = blobLists.get(apiKey);
        boolean removed = false;
        if (entries != null) {
            // The blob file is deleted even when fileName is not in the list; removed reports only
            // whether the name was listed.
            deleteBlob(fileName);
            removed = entries.remove(fileName);
        }

        // A list that becomes empty drops the key entirely: removeList deletes its list file and
        // rewrites the index.
        if ((entries == null) || (entries.isEmpty())) {
            removeList(apiKey);
        } else {
            blobLists.put(apiKey, entries);
            writeList(apiKey, entries, StringDecoder.decode(""));
        }

        return removed;
    }

    private synchronized boolean removeList(String fileName) {
        AnalyticsUtils.warnIfMainThread();
        boolean removed = false;
        ObjectFile<List<IndexEntry>> listFile = new ObjectFile<List<IndexEntry>>(AnalyticsCore.getInstance().context.getFileStreamPath(listFileName(fileName)), StringDecoder.decode(""), 1, new SerializerFactory<List<IndexEntry>>() {
            @Override
            public final DataSerializer<List<IndexEntry>> forVersion(int unused) {
                return new ListSerializer(new IndexEntry.Serializer());
            }
        });
        // The names must be read before blobLists.remove below; otherwise no blobs would be
        // deleted.
        List<String> entries = getBlobNames(fileName);
        if (entries != null) {
            AnalyticsLog.log(Log.INFO, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(entries.size()).toString());
            for (String s : entries) {
                deleteBlob(s);
                AnalyticsLog.log(Log.INFO, TAG, (new StringBuilder()).append(StringDecoder.decode("")).append(s).toString());
            }
        }

        blobLists.remove(fileName);
        // The result tells only whether the list file was deleted, not the blobs.
        removed = listFile.delete();
        writeIndex();

        return removed;
    }
    
    public final List<String> getBlobNames(String key){
        // Returns the map's own list, not a copy, or null for an unknown key; changes made through
        // it are not written to the files.
        return blobLists.get(key);
    }
}
