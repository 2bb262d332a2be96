/*
 * Tests GlobalNoticeManager under Robolectric against a local HTTP server started once for the
 * class. The server answers every path with the shared static status and body, and its base URL is
 * published in the notice.api.url system property. The test class is its own callback, and check()
 * clears both results, starts a check, then pumps the main looper until one callback fires. Each
 * test then asserts on whether notice or error was set.
 */
package com.ralnetro.online.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralnetro.online.model.GlobalNotice;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class GlobalNoticeManagerTest implements GlobalNoticeManager.NoticeCheckCallback {

    /**
     * Static because the server handler is built in a static method and shared by all tests; each
     * check() call overwrites it.
     */
    private static int status;
    private static String body;

    private GlobalNotice notice;
    private String error;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the URL property is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Uses the character count as the content length, which equals the byte count only for
            // ASCII bodies like the ones these tests send.
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("notice.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void onNoticeChecked(GlobalNotice checked) {
        notice = checked;
    }

    @Override
    public void onError(String message) {
        error = message;
    }

    private void check(int status, String body) throws Exception {
        GlobalNoticeManagerTest.status = status;
        GlobalNoticeManagerTest.body = body;
        // Cleared so the wait loop and the assertions see only this call's outcome.
        notice = null;
        error = null;
        GlobalNoticeManager.getInstance(RuntimeEnvironment.getApplication()).checkForNotice(this);
        // Runs at most 500 rounds of 10 ms, about 5 s, and idles the main looper each round so
        // callbacks posted to it are delivered.
        for (int i = 0; i < 500 && notice == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void servedNoticeArrivesWithAllFields() throws Exception {
        check(200, "{\"active\":true,\"message\":\"m\",\"gif_url\":\"g\",\"contact_link\":\"c\"}");
        assertNull(error);
        assertTrue(notice.isActive());
        assertEquals("m", notice.getMessage());
        assertEquals("g", notice.getGifUrl());
        assertEquals("c", notice.getContactLink());
    }

    @Test
    public void reportsParseAndFetchErrors() throws Exception {
        // Leaving out contact_link must be reported as a parse failure rather than as a notice
        // with a null link.
        check(200, "{\"active\":true,\"message\":\"m\",\"gif_url\":\"g\"}");
        assertNull(notice);
        assertEquals("Failed to parse notice data", error);

        // A 500 status must give a fetch error; the full message is passed to the assertion so it
        // is shown if the prefix check fails.
        check(500, "{}");
        assertNull(notice);
        assertTrue(error, error.startsWith("Failed to fetch notice: "));
    }
}
