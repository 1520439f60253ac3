/*
 * Checks the crash path end to end. A recording handler is installed first, then the SDK starts
 * against a local GameServer and a thread throws. The test expects the server to have received
 * Auth/crash with the stack trace, device model and version name. It also expects the exception to
 * have reached the recording handler.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An uncaught exception reaches Auth/crash, then the handler that was there before. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReportedThenHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before the SDK starts so it becomes the handler the crash reporter hands on
        // to; installing it afterwards would replace the reporter instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        GameServer server = GameServer.start();
        try {
            TestHost.start(server.url());
            Thread game = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            game.start();
            // join returns only after the uncaught handler has run, and that handler waits for the
            // report, so the server already holds the request and no polling is needed.
            game.join();

            Map<String, String> crash = server.received("Auth/crash").get(0);
            assertTrue(crash.get("crash_log").startsWith("java.lang.IllegalStateException: boom"));
            assertEquals(android.os.Build.MODEL, crash.get("mobile_model"));
            assertEquals("1.0.4", crash.get("version"));
            assertEquals("boom", handedOn.get(0).getMessage());
        } finally {
            server.stop();
        }
    }
}
