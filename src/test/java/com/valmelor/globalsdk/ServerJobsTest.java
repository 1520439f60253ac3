/*
 * Runs the role-info upload and rewarded ads against a fresh GameServer for each test, started in
 * @Before and stopped in @After. Requests the server records under their paths are awaited with
 * TestHost.await. Ad loading is observed through the log lines the Facebook and Google ad loaders
 * write, which ShadowLog keeps, and rewards through a listener that appends to the rewards list.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.proguard.ads.AdLoaderManager;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Role info and rewarded ads, with the game-server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private GameServer server;
    private final List<String> rewards = new ArrayList<>();
    /**
     * Each reward granted adds one entry, so the size of the list counts rewards.
     */
    private final OnRewardListener listener = () -> rewards.add("reward");

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean logged(String tag, String message) {
        // Matching is by prefix, so log messages may carry more text after the part that is
        // checked.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(message));
    }

    @Test
    public void roleInfoIsUploadedSignedWithTheUserOnlyWhileLoggedIn() throws Exception {
        SdkCore sdk = TestHost.start(server.url());
        // This role is submitted before login, so it must never reach the server. That is why
        // exactly one role is expected below.
        sdk.submitRoleInfo(new RoleInfo("s0", "nobody's", "r0", "nobody", 1));
        sdk.onLoginSucceed(new UserToken("u1", "t1"));
        sdk.submitRoleInfo(new RoleInfo("s1", "Server 1", "r1", "Hero", 12));

        TestHost.await(() -> !server.received("Index/updateGameRole").isEmpty());
        List<Map<String, String>> roles = server.received("Index/updateGameRole");
        // Only the logged-in submission arrives, and it carries the user's id and session with the
        // role fields.
        assertEquals(1, roles.size());
        Map<String, String> role = roles.get(0);
        assertEquals("s1", role.get("serverid"));
        assertEquals("Server 1", role.get("servername"));
        assertEquals("r1", role.get("roleid"));
        assertEquals("Hero", role.get("rolename"));
        assertEquals("12", role.get("rolelevel"));
        assertEquals("u1", role.get("userid"));
        assertEquals("t1", role.get("sessionid"));
    }

    @Test
    public void theRewardedAdPlaysOnThePreferredPlatformAndIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing an ad before the SDK has started and loaded any ad must grant nothing.
        new AdLoaderManager(RuntimeEnvironment.getApplication()).showRewardedAd(activity, listener);
        assertTrue(rewards.isEmpty());

        SdkCore sdk = TestHost.start(server.url());
        sdk.setMainActivity(activity);
        // Both loaders must report a loaded ad before readiness is checked. The impression logged
        // by Facebook afterwards shows that its ad, not Google's, was the one played.
        TestHost.await(() -> logged("FacebookAdLoader", "Rewarded video ad is loaded")
                && logged("GoogleAdLoader", "onRewardedVideoAdLoaded"));
        assertTrue(sdk.isRewardedAdReady());
        sdk.showRewardedAd(listener);
        assertEquals(1, rewards.size());
        assertTrue(logged("FacebookAdLoader", "onLoggingImpression"));

        // The reports to the server are sent in the background, so the test waits for two
        // getAdvertV2 requests and at least one each of succ_show and adQuery.
        TestHost.await(() -> server.received("Advert/getAdvertV2").size() == 2
                && !server.received("Advert/succ_show").isEmpty() && !server.received("Advert/adQuery").isEmpty());
        // The ad id reported in show and succ_show is "1", as the server hands it out.
        assertEquals("1", server.received("Advert/show").get(0).get("adwords_id"));
        assertEquals("1", server.received("Advert/succ_show").get(0).get("adwords_id"));
    }

    @Test
    public void withoutAFacebookAdTheGoogleOnePlays() throws Exception {
        // With an empty Facebook unit id from the server, readiness and the reward can only come
        // from the Google loader.
        server.settings.setProperty("facebookAdUnitId", "");
        SdkCore sdk = TestHost.start(server.url());
        sdk.setMainActivity(Robolectric.buildActivity(Activity.class).setup().get());
        TestHost.await(sdk::isRewardedAdReady);
        sdk.showRewardedAd(listener);
        assertEquals(1, rewards.size());
        assertTrue(logged("GoogleAdLoader", "onRewardedVideoAdOpened"));
        assertFalse(logged("FacebookAdLoader", "onLoggingImpression"));
        // Opened, with no tap that leaves the app: the show is reported.
        TestHost.await(() -> !server.received("Advert/show").isEmpty());
    }
}
