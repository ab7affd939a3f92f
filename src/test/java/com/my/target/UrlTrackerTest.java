/*
 * Runs the tracker's stat, type-filtered, plain-URL and report calls against a local server and
 * checks that none of their requests arrives there. A fetch command started after them acts as a
 * barrier: the test waits for its result before it checks the recorded requests, and the static
 * override address is reset in finally.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.target.core.async.UrlTracker;
import com.my.target.core.async.commands.Command;
import com.my.target.core.factories.CommandFactory;
import com.my.target.core.models.Stat;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlTrackerTest {

    @Test
    public void statsAndReportsAreSentButStopAtTheHiddenRequestMethod() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            // Pointed at the local server so that any request sent to the override address would
            // be recorded.
            NetConfig.overrideUrl = server.url("/report");
            StatWithValue progress = new StatWithValue("progress", server.url("/progress"));
            progress.setPrimaryValue(5);
            UrlTracker.track(progress, context);
            UrlTracker.trackByType(List.of(new Stat("show", server.url("/show")), new Stat("click", server.url("/click"))),
                    "click", context);
            UrlTracker.trackAll(List.of(server.url("/all")), context);
            // The report arguments are plain labels; the test checks only that nothing reaches the
            // server, not what the reports carry.
            UrlTracker.sendWithCode("tag", "nuid", 40, "device", "packages", context);
            UrlTracker.sendDaily("tag", "nuid", "device", "packages", "tags", context);

            // the trackers and the reports run one after another on one thread: a last fetch marks their end
            List<String> resolved = new ArrayList<>();
            Command<String> last = CommandFactory.createFetchCommand(server.url("/last"), context);
            // onError records nothing, so only a completed fetch ends the wait below.
            last.setListener(new Command.Listener<String>() {
                @Override
                public void onComplete(String result, Command<String> command) {
                    resolved.add(result);
                }

                @Override
                public void onError(String error, Command<String> command) {
                }
            });
            last.start();
            LocalServer.await(() -> !resolved.isEmpty());
            // RedirectResolveCommand and PostRequestCommand stop at setRequestMethod(""): no request is sent,
            // and a URL is left as it was given
            assertEquals(List.of(server.url("/last")), resolved);
            // The request list is the failure message, so any request that did get through is
            // shown.
            assertTrue(server.requests.toString(), server.requests.isEmpty());
        } finally {
            // Reset even when an assertion throws, since the static override would otherwise
            // redirect requests in later tests.
            NetConfig.overrideUrl = null;
        }
    }
}
