/*
 * Runs two request commands against a LocalServer and checks which URLs they hit. The run helper
 * attaches a listener that records a result on completion and null on error, starts the command,
 * and waits on the main looper until an outcome arrives. A cached command with a cache period
 * still goes to the server. A waterfall command asks only its parent, because that request is
 * rejected.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.my.target.core.Settings;
import com.my.target.core.async.commands.AdRequestCommand;
import com.my.target.core.async.commands.CachedRequestCommand;
import com.my.target.core.async.commands.Command;
import com.my.target.core.async.commands.WaterfallRequestCommand;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestCommandsTest {

    /**
     * Returns the outcomes in arrival order; if nothing arrived within LocalServer.await's limit
     * the list is empty and get(0) throws.
     */
    private static List<AdResponse> run(AdRequestCommand command) throws InterruptedException {
        List<AdResponse> results = new ArrayList<>();
        command.setListener(new Command.Listener<AdResponse>() {
            @Override
            public void onComplete(AdResponse result, Command<AdResponse> command) {
                results.add(result);
            }

            @Override
            public void onError(String error, Command<AdResponse> command) {
                // An error becomes null, so a test can assert a failed request with assertNull on
                // the first entry.
                results.add(null);
            }
        });
        command.start();
        LocalServer.await(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void aCachedSlotMissesTheCacheAndAsksTheServerAndAWaterfallAsksTheParentFirst() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Settings settings = new Settings(5, "f");
            settings.setCachePeriod(60000);
            // nothing is cached (the cache can store nothing, see CachesTest): the request goes to the server
            assertNull(run(new CachedRequestCommand(new AdConfig(server.url("/cached/")), settings,
                    RuntimeEnvironment.getApplication())).get(0));
            // Three lines are recorded for this one command, and the first is the rejected GET of
            // the cached URL.
            assertEquals(3, server.requests.size());
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("GET /cached/ HTTP/1.1 [400"));

            // Cleared so the waterfall's count starts from zero.
            server.requests.clear();
            AdConfig parent = new AdConfig(server.url("/parent/"));
            parent.addChild(new AdConfig(server.url("/child/")));
            run(new WaterfallRequestCommand(parent, new Settings(5, "f"), RuntimeEnvironment.getApplication()));
            // the parent's request is rejected (its hidden header name), so the child is never asked
            assertEquals(3, server.requests.size());
            // Every recorded line is for the parent, which shows the child URL was never
            // requested.
            for (String request : server.requests) {
                assertTrue(request, request.startsWith("GET /parent/ HTTP/1.1 [400"));
            }
        }
    }
}
