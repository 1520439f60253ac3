package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didi.virtualapk.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
}
