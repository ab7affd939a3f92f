/*
 * Tests ReportStore and its ReportIndex: reports stored as byte blobs under an API key, listed and
 * removed per key, capped at MAX_BLOBS per key, and an older index format migrated. Each blob is a
 * file read back through ObjectFile with ReportBlob.Serializer, and blob returns null once that
 * file is gone. The tests share the report store held by AnalyticsModules, after FlurryAgent.init
 * with "index-key".
 */
package com.flurry.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportIndexTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        FlurryAgent.init(app, "index-key");
    }

    private ReportBlob blob(String name) {
        // ReportBlob.fileName turns a blob name into the file name under the app's files
        // directory, which ObjectFile reads with tag "blob" and version 1. The tests show that
        // read returns null when the file no longer exists.
        return new ObjectFile<ReportBlob>(app.getFileStreamPath(ReportBlob.fileName(name)), "blob", 1, version -> new ReportBlob.Serializer()).read();
    }

    @Test
    public void storedReportsAreIndexedPerKeyListedAndRemoved() {
        ReportStore store = AnalyticsModules.getInstance().reportStore;
        store.store(new byte[] {1, 2, 3}, "key-a", "1");
        store.store(new byte[] {4}, "key-b", "2");

        // Names are kept per key, so each of the two keys lists only its own single blob.
        List<String> names = store.index.getBlobNames("key-a");
        assertEquals(1, names.size());
        assertArrayEquals(new byte[] {1, 2, 3}, blob(names.get(0)).data);
        assertEquals(1, store.index.getBlobNames("key-b").size());

        String name = names.get(0);
        assertTrue(store.index.remove(name, "key-a"));
        // Once the key's only blob is removed, getBlobNames returns null rather than an empty
        // list, and the blob's file is deleted too.
        assertNull(store.index.getBlobNames("key-a"));
        assertNull(blob(name));
        assertEquals(1, store.index.getBlobNames("key-b").size());
    }

    @Test
    public void indexKeepsTheNewestInOrderAndDeletesTheOldestBlob() {
        ReportStore store = AnalyticsModules.getInstance().reportStore;
        // One blob is stored and its name kept, then MAX_BLOBS more are stored under the same key.
        // The oldest is evicted: the list keeps exactly MAX_BLOBS names, oldest first, so entry i
        // holds byte i+1, and the first blob's file is deleted.
        store.store(new byte[] {0}, "capped", "0");
        String oldest = store.index.getBlobNames("capped").get(0);
        for (int i = 1; i <= ReportIndex.MAX_BLOBS; i++) {
            store.store(new byte[] {(byte) i}, "capped", Integer.toString(i));
        }
        List<String> names = store.index.getBlobNames("capped");
        assertEquals((int) ReportIndex.MAX_BLOBS, names.size());
        for (int i = 0; i < ReportIndex.MAX_BLOBS; i++) {
            assertArrayEquals(new byte[] {(byte) (i + 1)}, blob(names.get(i)).data);
        }
        assertFalse(names.contains(oldest));
        assertNull(blob(oldest));
    }

    /**
     * Writes a short count, then each entry as a short length followed by its bytes, then a
     * closing short 0. For example, legacy("old-index", "old-list".getBytes()) writes 00 01, then
     * 00 08, the 8 bytes, and 00 00.
     */
    private void legacy(String file, byte[]... entries) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(app.getFileStreamPath(file)))) {
            out.writeShort(entries.length);
            for (byte[] entry : entries) {
                out.writeShort(entry.length);
                out.write(entry);
            }
            out.writeShort(0);
        }
    }

    @Test
    public void legacyIndexIsMigratedUpToTheListsHiddenFileNames() throws IOException {
        // legacy files named as ReportIndex reads them: hidden prefix "" (the code hides its strings) before the index, list and entry names
        legacy("old-index", "old-list".getBytes());
        legacy("old-list", "old-entry".getBytes());
        // The entry file uses the same shape for raw data: a length of 2, the bytes 7 and 8, then
        // a closing 0.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(app.getFileStreamPath("old-entry")))) {
            out.writeShort(2);
            out.write(new byte[] {7, 8});
            out.writeShort(0);
        }

        // the migrated list is written (ReportIndex.java:142) and deleted as the legacy file (ReportIndex.java:143): same name with "",
        // so the index lists it with no entries
        assertTrue(new ReportIndex("old-index").getBlobNames("old-list").isEmpty());
        assertArrayEquals(new byte[] {7, 8}, blob("old-entry").data);
        assertFalse(app.getFileStreamPath("old-entry").exists());
        assertFalse(app.getFileStreamPath("old-index").exists());
    }
}
