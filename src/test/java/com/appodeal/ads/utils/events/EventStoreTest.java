/*
 * Checks EventStore's limited split and its join, its state value from DEFAULT to FINAL and back
 * on clear, and its expiry. Each test uses a fresh store built after Appodeal.context is set to
 * the Robolectric application.
 */
package com.appodeal.ads.utils.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.StateValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The event store's reading limit, state and due time. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private EventStore store;

    @Before
    public void setUp() {
        // The context is assigned before new EventStore(), so the store is built with an
        // application context already in place.
        Appodeal.context = RuntimeEnvironment.getApplication();
        store = new EventStore();
    }

    @Test
    public void splitKeepsTheFirstEntriesUpToItsLimit() {
        // split takes a regular expression, hence the escaped pipe. A limit of 2 keeps the first
        // two of three pieces, 0 keeps them all, and a string with no separator comes back as one
        // piece.
        assertEquals(Arrays.asList("a", "b"), store.split("a|b|c", 2, "\\|"));
        assertEquals(Arrays.asList("a", "b", "c"), store.split("a|b|c", 0, "\\|"));
        assertEquals(Arrays.asList("abc"), store.split("abc", 0, "\\|"));
        // Joining an unlimited split with "|" gives back the original string.
        assertEquals("a|b|c", EventStore.join(store.split("a|b|c", 0, "\\|"), "|"));
    }

    @Test
    public void stateIsKeptUntilCleared() {
        assertEquals(StateValues.DEFAULT, store.getState());
        assertFalse(store.hasState());
        store.setState(StateValues.FINAL);
        assertTrue(store.hasState());
        assertTrue(store.isFinalState());
        store.clear();
        assertEquals(StateValues.DEFAULT, store.getState());
    }

    @Test
    public void storeIsDueWhenItsExpiryHasPassed() {
        // A new store counts as expired. setExpiry takes a string: "60" makes the store not
        // expired, and "-1" makes it expired again.
        assertTrue(store.isExpired());
        store.setExpiry("60");
        assertFalse(store.isExpired());
        store.setExpiry("-1");
        assertTrue(store.isExpired());
    }
}
