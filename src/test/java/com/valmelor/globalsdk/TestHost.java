package com.valmelor.globalsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.didi.virtualapk.PluginManager;
import com.valmelor.globalsdk.internal.PluginChecker;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.internal.api.RetrofitX;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the host game's part for the tests: its meta-data, its start of the SDK, its receiver. */
final class TestHost {

    static final String APP_KEY = "test-app-key";
    static final int APP_ID = 10001;

    /**
     * Gives the host's meta-data, starts the SDK as a new process would (Robolectric makes a new
     * Application for each test) and waits until every plugin is loaded.
     */
    static SdkCore start(String apiUrl) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("XK_APP_ID", APP_ID);
        meta.putString("XK_APP_KEY", APP_KEY);
        meta.putString("XK_API_URL", apiUrl);
        // A new Bundle replaces the whole meta-data, so nothing is left over from an earlier start
        // in the same test.
        shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        SdkCore sdk = newSdk();
        // initPlugins runs before initialize, the same order anotherProcessIsIgnored uses.
        sdk.initPlugins(app);
        sdk.initialize(app);
        await(() -> PluginChecker.isBaseLoaded(app) && PluginChecker.isLoginLoaded(app)
                && PluginChecker.isPayLoaded(app) && PluginChecker.isCenterLoaded(app));
        return sdk;
    }

    /** A new process: no SDK, no HTTP client and no plugin loaded yet. */
    static SdkCore newSdk() throws ReflectiveOperationException {
        // Every static field whose type is the class itself is set to null, so the next
        // getInstance builds a new instance. A singleton held in a field of any other type would
        // survive this reset.
        for (Class<?> singleton : new Class<?>[]{SdkCore.class, RetrofitX.class, PluginManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        return SdkCore.getInstance();
    }

    /** An address on this machine where nothing listens. */
    static String closedPortUrl() throws IOException {
        // Port 0 lets the system pick a free port. The socket is closed when the try block ends,
        // so later connections to that port are refused unless something else takes it in the
        // meantime.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void await(BooleanSupplier condition) {
        // The deadline is only checked between polls, so a condition that blocks is never cut off.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs every task already posted to the main looper, and the sleep gives
            // background threads such as HTTP calls time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The names of the stats events sent so far. */
    static List<String> statsEvents() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            if (item.msg.startsWith("trackEvent: ")) {
                // A line reads "trackEvent: name values", so element 1 after splitting on spaces
                // is the event name. A name that contains a space would come back cut short.
                names.add(item.msg.split(" ")[1]);
            }
        }
        return names;
    }

    /** A game's receiver that writes down each event. */
    static final class Receiver implements XKSDKEventReceiver {
        /**
         * Events are kept in the order received, for example "loginSucceed u1" or "purchaseFailed
         * " followed by the message.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoginSucceed(UserToken userToken) {
            events.add("loginSucceed " + userToken.getUid());
        }

        @Override
        public void onLoginFailed() {
            events.add("loginFailed");
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onPurchaseSucceed() {
            events.add("purchaseSucceed");
        }

        @Override
        public void onPurchaseFailed(String message) {
            events.add("purchaseFailed " + message);
        }

        @Override
        public void onExitGame() {
            events.add("exitGame");
        }
    }
}
