/*
 * Exercises SdkCore from both the game's side and the plugins' side, with no plugin code present.
 * Each test starts the SDK through TestHost against a URL on a closed port and registers a
 * recording receiver. It then calls SdkCore entry points and checks the Intents started or
 * services stopped in the shadow application, the receiver's events and the stats events TestHost
 * collected.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.internal.AgentActivity;
import com.valmelor.globalsdk.internal.EventDispatcher;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.internal.floater.Floater;
import com.valmelor.globalsdk.internal.share.ShareCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Login, logout, purchase, exit, the tutorial, share and the floater: the game and the plugins calling SdkCore. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * Each test instance gets a new receiver, which records events as short strings such as
     * "loginSucceed u1" or "purchaseFailed not logged.".
     */
    private final TestHost.Receiver receiver = new TestHost.Receiver();
    private Application app;
    private SdkCore sdk;

    @Before
    public void startSdk() throws Exception {
        // Unlike CrashReportTest, no GameServer runs here; the URL points at a port with nothing
        // listening.
        sdk = TestHost.start(TestHost.closedPortUrl());
        app = RuntimeEnvironment.getApplication();
        // Registered after start, so only events from the test body are recorded.
        EventDispatcher.addReceiver(receiver);
    }

    private Intent nextStarted() {
        // Pops the next started Intent, or null when none is left, so each call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginStartsThePluginAndItsAnswerLogsTheUserIn() {
        sdk.launchLogin();
        Intent intent = nextStarted();
        assertEquals("com.valmelor.globalsdk.plugin.login.LoginActivity", intent.getComponent().getClassName());
        // The default of true makes this fail when the extra is absent, so it checks that the
        // extra is present and false, since no logout has happened yet.
        assertFalse(intent.getBooleanExtra("EXECUTED_LOGOUT", true));

        UserToken token = new UserToken("u1", "t1");
        sdk.onLoginSucceed(token);
        assertTrue(sdk.isLoggedIn());
        assertSame(token, sdk.getUserToken());
        assertTrue(XKGlobalSDK.isLogged());
        assertSame(token, XKGlobalSDK.getLoggedUser());
        assertEquals(Collections.singletonList("loginSucceed u1"), receiver.events);
        // Login also records the af_login stats event.
        assertTrue(TestHost.statsEvents().contains("af_login"));

        // A second launch while logged in starts nothing and reports loginFailed, the receiver's
        // second event.
        sdk.launchLogin();
        assertNull(nextStarted());
        assertEquals("loginFailed", receiver.events.get(1));

        // A new registration records af_complete_registration.
        sdk.onNewRegister("a@b.c");
        assertTrue(TestHost.statsEvents().contains("af_complete_registration"));
    }

    @Test
    public void logoutAndSwitchingUserClearTheTokenAndTellListeners() {
        List<String> told = new ArrayList<>();
        sdk.addOnLogoutListener(() -> told.add("listener"));
        sdk.onLoginSucceed(new UserToken("u1", "t1"));
        // Logout clears login state, stops the base plugin's HeartbeatService, and tells both the
        // plugin listener and the game receiver.
        sdk.logout();
        assertFalse(sdk.isLoggedIn());
        assertEquals("com.valmelor.globalsdk.plugin.base.HeartbeatService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        sdk.launchLogin();
        // After a logout the next login launch carries EXECUTED_LOGOUT true; the default of false
        // makes an absent extra fail.
        assertTrue(nextStarted().getBooleanExtra("EXECUTED_LOGOUT", false));

        sdk.onLoginSucceed(new UserToken("u2", "t2"));
        // A user switch clears the token and fires the same listener call and logout event as
        // logout, but stops no service.
        sdk.onSwitchedUser();
        assertNull(sdk.getUserToken());
        assertTrue(sdk.isLoggedOut());
        assertNull(shadowOf(app).getNextStoppedService());
        // One listener call comes from logout and one from the switch.
        assertEquals(Arrays.asList("listener", "listener"), told);
        assertEquals(Arrays.asList("loginSucceed u1", "logout", "loginSucceed u2", "logout"), receiver.events);
    }

    @Test
    public void purchaseNeedsALoginThenStartsThePayPluginWithTheParams() {
        PurchaseParams params = new PurchaseParams();
        params.setProductId("gold_100");
        params.setOrderId("order-7");
        // Without a login, purchase fails at once with the message not logged.
        sdk.purchase(params);
        assertEquals(Collections.singletonList("purchaseFailed not logged."), receiver.events);

        sdk.onLoginSucceed(new UserToken("u1", "t1"));
        sdk.purchase(params);
        Intent intent = nextStarted();
        assertEquals("com.valmelor.globalsdk.plugin.pay.PaymentActivity", intent.getComponent().getClassName());
        String json = intent.getStringExtra("PURCHASE_PARAMS_JSON");
        // Checked by substring because field order and unset fields are left to Gson; the JSON
        // itself serves as the failure message.
        assertTrue(json, json.contains("\"productId\":\"gold_100\"") && json.contains("\"orderId\":\"order-7\""));

        sdk.onPurchaseSucceed(1, "gold_100");
        // Two successes for the same product give purchaseSucceed as the third event, after
        // purchaseFailed and loginSucceed. af_purchase is recorded twice, but first_purchase only
        // once.
        sdk.onPurchaseSucceed(1, "gold_100");
        assertEquals("purchaseSucceed", receiver.events.get(2));
        List<String> events = TestHost.statsEvents();
        assertEquals(1, Collections.frequency(events, "first_purchase"));
        assertEquals(2, Collections.frequency(events, "af_purchase"));
    }

    @Test
    public void exitStartsTheBasePluginAndItsAnswerEndsTheGame() {
        // requestExit only starts the base plugin's ExitGameHandleActivity; the game ends only
        // when onExitGame is called back.
        sdk.requestExit();
        assertEquals("com.valmelor.globalsdk.plugin.base.ExitGameHandleActivity",
                nextStarted().getComponent().getClassName());

        List<String> told = new ArrayList<>();
        sdk.addOnLogoutListener(() -> told.add("listener"));
        // onExitGame tells the receiver, stops a plugin-runtime service and drops the logout
        // listeners, so the user switch that follows reaches none of them.
        sdk.onExitGame();
        assertEquals(Collections.singletonList("exitGame"), receiver.events);
        assertEquals("com.didi.virtualapk.delegate.LocalService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        sdk.onSwitchedUser();
        assertTrue(told.isEmpty());
    }

    @Test
    public void tutorialAndRoleLevelsSendTheirStatsEvents() {
        // The tutorial event comes first, before any level event.
        sdk.reportTutorialCompleted();
        // Every level records af_level_achieved; only 5, 15, 20 and 30 add an af_lvN event after
        // it, so levels 4 and 16 add just the first event.
        for (int level : new int[]{4, 5, 15, 16, 20, 30}) {
            sdk.submitRoleInfo(new RoleInfo("s1", "server", "r1", "role", level));
        }
        assertEquals(Arrays.asList("af_tutorial_completion",
                "af_level_achieved", "af_level_achieved", "af_lv5", "af_level_achieved", "af_lv15",
                "af_level_achieved", "af_level_achieved", "af_lv20", "af_level_achieved", "af_lv30"),
                TestHost.statsEvents());
    }

    @Test
    public void shareOpensTheDialogAndReportsItsOutcome() {
        List<String> results = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onShareSuccess() {
                results.add("success");
            }

            @Override
            public void onShareFailed() {
                results.add("failed");
            }
        };
        // Runs the same flow twice: RESULT_OK maps to success and RESULT_CANCELED to failed, and
        // the activity finishes either way.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            sdk.share(callback);
            Intent intent = nextStarted();
            assertEquals(AgentActivity.class.getName(), intent.getComponent().getClassName());
            // Building AgentActivity from the captured Intent runs the delegate's onCreate, which
            // starts an ACTION_SEND Intent for a result.
            AgentActivity activity = Robolectric.buildActivity(AgentActivity.class, intent).setup().get();
            ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_SEND, send.intent.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.valmelor.globalsdk",
                    send.intent.getStringExtra(Intent.EXTRA_TEXT));
            // The result enters AgentActivity.onActivityResult, which forwards it to the delegate
            // that calls the callback and finishes.
            shadowOf(activity).receiveResult(send.intent, resultCode, null);
            assertTrue(activity.isFinishing());
        }
        assertEquals(Arrays.asList("success", "failed"), results);
    }

    @Test
    public void theFloaterFollowsTheMainActivityLoginAndExit() {
        List<String> calls = new ArrayList<>();
        // Records each floater call by name so the order can be compared at the end.
        Floater floater = new Floater() {
            @Override
            public void onCreate(@NonNull Activity activity) {
                calls.add("onCreate");
            }

            @Override
            public void show() {
                calls.add("show");
            }

            @Override
            public void hide() {
                calls.add("hide");
            }

            @Override
            public void onResume() {
                calls.add("onResume");
            }

            @Override
            public void onPause() {
                calls.add("onPause");
            }

            @Override
            public void onDestroy() {
                calls.add("onDestroy");
            }
        };
        sdk.registerFloater(floater);
        // Registering before any main activity is set makes no floater calls.
        assertTrue(calls.isEmpty());

        sdk.setMainActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // After setMainActivity, registering again leads to onCreate. Login then shows the
        // floater, resume and pause pass through, logout hides it and exit destroys it, as the
        // expected list spells out.
        sdk.registerFloater(floater);
        sdk.onLoginSucceed(new UserToken("u1", "t1"));
        sdk.onResume();
        sdk.onPause();
        sdk.logout();
        sdk.onExitGame();
        assertEquals(Arrays.asList("onCreate", "show", "onResume", "onPause", "hide", "onDestroy"), calls);
    }
}
