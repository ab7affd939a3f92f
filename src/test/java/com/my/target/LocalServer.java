/*
 * Gives tests a throwaway HTTP server with one handler for every path, plus a way to wait on the
 * Robolectric main looper for results of background work. Handled requests and requests the JDK
 * server rejects both end up in the same list. Handled ones come from the context handler, and
 * rejected ones from a java.util.logging handler on the server's logger. close must be called, as
 * the tests do with try-with-resources, because it stops the server and removes the handler from
 * the shared logger.
 */
package com.my.target;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * An HTTP server on 127.0.0.1 for the tests: answers each path with the bytes given for it and records each
 * request line, also of the requests it rejects as malformed (read from its log).
 */
final class LocalServer implements AutoCloseable {
    /**
     * This is the JDK HTTP server's shared logger; the records for rejected requests are read from
     * it.
     */
    private static final Logger LOG = Logger.getLogger("com.sun.net.httpserver");
    /**
     * A copy-on-write list, so server threads can add entries while the test thread reads or
     * streams it.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;

    private final Handler rejected = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Keeps only messages containing "] (". These are the lines the tests match against
            // request lines with an error status such as 400.
            if (record.getMessage() != null && record.getMessage().contains("] (")) {
                requests.add(record.getMessage());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    LocalServer() throws IOException {
        // Without FINE the logger drops the detailed records before the handler sees them.
        LOG.setLevel(Level.FINE);
        LOG.addHandler(rejected);
        // Port 0 lets the system pick a free port; url reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = bodies.get(path);
            // An unknown path gets 404 with no body (length -1); a known path gets 200 with the
            // exact byte length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void answer(String path, byte[] body) {
        bodies.put(path, body);
    }

    /** Runs the main looper until the condition holds (commands work in the background, report on the main thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 10 ms, about four seconds. On timeout it returns silently and
        // leaves the caller's assertion to fail.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs the posted callbacks through which background commands
            // report their results.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() {
        server.stop(0);
        // The logger is static and shared, so a handler left behind would keep adding to a stopped
        // server's list.
        LOG.removeHandler(rejected);
    }
}
