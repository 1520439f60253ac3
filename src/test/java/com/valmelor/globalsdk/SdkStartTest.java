package com.valmelor.globalsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.didi.virtualapk.PluginManager;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.util.CryptoUtils;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Starting the SDK and its build info, with the server up, answering an error, or not there. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /**
     * These are the same four names that are sent, joined by '|', in the update_plugins_v2
     * request.
     */
    private static final String[] PLUGINS = {"base", "login", "pay_google", "center"};

    private final Application app = RuntimeEnvironment.getApplication();

    private File pluginFile(String name) {
        // The directory is named after the SDK version, which is plugins-1.0.4 in these tests, as
        // getVersionName is asserted below.
        return new File(app.getDir("plugins-" + Build.getVersionName(), Context.MODE_PRIVATE), name + ".apk");
    }

    private int loadedVersion(String plugin) {
        // This throws a NullPointerException if the plugin was never loaded, since getLoadedPlugin
        // then gives null.
        return PluginManager.getInstance(app).getLoadedPlugin("com.valmelor.globalsdk.plugin." + plugin).versionCode;
    }

    @Test
    public void aNewerPluginOnTheServerIsDownloadedTheOthersComeFromTheAssets() throws Exception {
        GameServer server = GameServer.start();
        try {
            // The download fails (404): the local copy stays and is loaded.
            server.settings.setProperty("plugins.dir", "target/no-plugins");
            TestHost.start(server.url());
            assertEquals(1, loadedVersion("login"));

            // This is a second start, as a new process would do it. The server now serves files
            // from target/server-plugins, where the login plugin has version 2.
            server.settings.setProperty("plugins.dir", "target/server-plugins");
            TestHost.start(server.url());
            assertEquals("base|login|pay_google|center",
                    server.received("Auth/update_plugins_v2").get(0).get("names"));
            // The downloaded file has replaced the local copy byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("target/server-plugins/login")),
                    Files.readAllBytes(pluginFile("login").toPath()));
            assertEquals(2, loadedVersion("login"));
            // Base stays at version 1, so it was taken from the assets rather than downloaded.
            assertEquals(1, loadedVersion("base"));
            // Activation is sent in the background after start returns, so the test polls for it.
            TestHost.await(() -> !server.received("Auth/activate").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noServerAnErrorCodeOrAnHttpErrorLoadsEveryPluginFromTheAssets() throws Exception {
        TestHost.start(TestHost.closedPortUrl());
        assertEquals(104, Build.getVersionCode());
        assertEquals("1.0.4", Build.getVersionName());
        for (String plugin : PLUGINS) {
            assertEquals(plugin, 1, app.getPackageManager()
                    .getPackageArchiveInfo(pluginFile(plugin).getPath(), 0).versionCode);
        }

        // Each answer gets a fresh server that gives the same response to every request, and a
        // fresh SDK start.
        for (MockResponse answer : Arrays.asList(new MockResponse().setResponseCode(500),
                new MockResponse().setBody(CryptoUtils.encryptQuery("{\"code\":1,\"message\":\"busy\"}")))) {
            MockWebServer web = new MockWebServer();
            web.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answer;
                }
            });
            web.start();
            try {
                TestHost.start(web.url("/").toString());
                // takeRequest blocks until a request arrives. Two are read because the update
                // request only has to be one of the first two the SDK sends.
                assertTrue(Arrays.asList(web.takeRequest().getPath(), web.takeRequest().getPath())
                        .contains("/Auth/update_plugins_v2"));
                assertEquals(1, loadedVersion("login"));
            } finally {
                web.shutdown();
            }
        }
    }

    @Test
    public void anotherProcessIsIgnored() throws Exception {
        // The only listed process has this pid but a name ending in ':remote', so the SDK finds
        // itself outside the main process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        app.getPackageName() + ":remote", Process.myPid(), null)));
        SdkCore sdk = TestHost.newSdk();
        sdk.initPlugins(app);
        sdk.initialize(app);
        // With no context stored, initialize evidently returned before setting up anything.
        assertNull(sdk.getContext());
    }
}
