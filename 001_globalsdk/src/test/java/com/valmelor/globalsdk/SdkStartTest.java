package com.valmelor.globalsdk;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** J1 without a server, and J13. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void withNoServerEveryPluginLoadsFromTheAssetsIntoTheVersionedDir() throws Exception {
        TestHost.start(TestHost.closedPortUrl());

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(104, Build.getVersionCode());
        assertEquals("1.0.4", Build.getVersionName());
        File dir = app.getDir("plugins-1.0.4", Context.MODE_PRIVATE);
        for (String name : new String[]{"base", "login", "pay_google", "center"}) {
            assertTrue(name, new File(dir, name + ".apk").exists());
        }
        assertEquals(1, PluginManager.getInstance(app)
                .getLoadedPlugin("com.valmelor.globalsdk.plugin.login").versionCode);
    }

    @Test
    public void anotherProcessIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        app.getPackageName() + ":remote", Process.myPid(), null)));
        SdkCore sdk = TestHost.newSdk();
        sdk.initPlugins(app);
        sdk.initialize(app);
        assertNull(sdk.getContext());
    }
}
