/*
 * Runs one scripted game session under Robolectric against a locally started GameServer. It writes
 * the host's manifest meta-data by hand, initializes SdkCore and registers a receiver that prints
 * every SDK event. It then walks through login, role submission, tutorial, purchase, share,
 * rewarded ad, logout and exit. No plugin screen is ever shown: after each call the script reads
 * the Intent it started from the shadow application, then calls the SdkCore callback the plugin
 * would call. Results that arrive later are awaited with waitFor, and the closing loop prints how
 * many requests of each path the server got.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.XKSDKEventReceiver;
import com.valmelor.globalsdk.internal.AgentActivity;
import com.valmelor.globalsdk.internal.EventDispatcher;
import com.valmelor.globalsdk.internal.PluginChecker;
import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.internal.share.ShareCallback;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * A short game driving the SDK, with Robolectric as its Android host and the game-server
 * stand-in as its server. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Prefixes narration with >>> so it stands apart from SDK log lines, which ShadowLog also
     * sends to standard output.
     */
    private static void step(String text) {
        System.out.println(">>> " + text);
    }

    /**
     * Polls at most 500 times, each time running queued main-looper tasks and then sleeping 20 ms,
     * which gives roughly 10 seconds plus callback time. It returns silently on timeout, so the
     * next step prints whatever state was reached instead of failing.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String describe(Intent intent) {
        // getNextStartedActivity gives null when nothing was started since the last read, so null
        // is printed as text rather than dereferenced. A non-null Intent is expected to name an
        // explicit component.
        return intent == null ? "nothing started" : intent.getComponent().getClassName() + " " + intent.getExtras();
    }

    @Test
    public void play() throws Exception {
        // Routes android.util.Log output, including the SDK's Logger lines, to the console next to
        // the steps.
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start();
        Application app = RuntimeEnvironment.getApplication();

        // The host's manifest meta-data.
        Bundle meta = new Bundle();
        meta.putInt("XK_APP_ID", 10001);
        // The key comes from the server's own settings, so client and server use the same value.
        meta.putString("XK_APP_KEY", server.settings.getProperty("app_key"));
        meta.putString("XK_API_URL", server.url());
        // Replaces the meta-data Bundle that MetaUtils reads through getApplicationInfo with
        // GET_META_DATA. It is done before the SDK is initialized, so any read during initialize
        // sees these values.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;

        SdkCore sdk = SdkCore.getInstance();
        sdk.initPlugins(app);
        sdk.initialize(app);
        // Registered before any flow starts, so every later SdkCore callback prints an event line.
        EventDispatcher.addReceiver(new XKSDKEventReceiver() {
            @Override
            public void onLoginSucceed(UserToken userToken) {
                step("event: login succeeded, uid " + userToken.getUid());
            }

            @Override
            public void onLoginFailed() {
                step("event: login failed");
            }

            @Override
            public void onLogout() {
                step("event: logged out");
            }

            @Override
            public void onPurchaseSucceed() {
                step("event: purchase succeeded");
            }

            @Override
            public void onPurchaseFailed(String message) {
                step("event: purchase failed: " + message);
            }

            @Override
            public void onExitGame() {
                step("event: exit game");
            }
        });
        // A plain Activity taken through Robolectric's create, start and resume cycle serves as
        // the game's main activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setMainActivity(activity);
        // Waits until the login plugin reports loaded, or the polling limit passes, so the login
        // call below runs after loading.
        waitFor(() -> PluginChecker.isLoginLoaded(app));
        step("login plugin loaded: " + PluginChecker.isLoginLoaded(app));

        sdk.launchLogin();
        // Reading the next started Intent also removes it from the shadow's queue, so each
        // describe shows only what the call just before it started.
        step("launchLogin started: " + describe(shadowOf(app).getNextStartedActivity()));
        // Makes the call the login plugin makes on success; the uid and token values are
        // arbitrary.
        sdk.onLoginSucceed(new UserToken("player-1", "session-1"));
        step("logged in: " + sdk.isLoggedIn() + ", token " + sdk.getUserToken().getToken());

        sdk.submitRoleInfo(new RoleInfo("s1", "Server 1", "r1", "Hero", 5));
        // The role report reaches the server later, so the script waits until at least one
        // Index/updateGameRole request is recorded.
        waitFor(() -> !server.received("Index/updateGameRole").isEmpty());
        step("server received the role: " + server.received("Index/updateGameRole"));

        sdk.reportTutorialCompleted();
        step("tutorial completed reported");

        PurchaseParams params = new PurchaseParams();
        params.setProductId("gold_100");
        params.setPrice(0.99);
        params.setCurrency("USD");
        params.setOrderId("order-1");
        sdk.purchase(params);
        step("purchase started: " + describe(shadowOf(app).getNextStartedActivity()));
        // Reports success as the pay plugin would, with channel 1 and the same product id.
        sdk.onPurchaseSucceed(1, "gold_100");

        sdk.share(new ShareCallback() {
            @Override
            public void onShareSuccess() {
                step("share result: success");
            }

            @Override
            public void onShareFailed() {
                step("share result: failed");
            }
        });
        Intent agent = shadowOf(app).getNextStartedActivity();
        // share started AgentActivity; building it from that Intent runs its delegate, which
        // starts a send Intent for a result. Feeding RESULT_OK back then makes the callback print
        // success.
        AgentActivity shareActivity = Robolectric.buildActivity(AgentActivity.class, agent).setup().get();
        ShadowActivity.IntentForResult send = shadowOf(shareActivity).getNextStartedActivityForResult();
        step("shared: " + send.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(shareActivity).receiveResult(send.intent, Activity.RESULT_OK, null);

        // The method reference serves as the BooleanSupplier, so polling continues until an ad is
        // loaded.
        waitFor(sdk::isRewardedAdReady);
        step("rewarded ad ready: " + sdk.isRewardedAdReady());
        sdk.showRewardedAd(() -> step("reward earned"));

        sdk.logout();
        step("logged in after logout: " + sdk.isLoggedIn());

        sdk.requestExit();
        // requestExit only starts the exit screen; the exit-game event comes from the onExitGame
        // call that follows, made as the base plugin would.
        step("requestExit started: " + describe(shadowOf(app).getNextStartedActivity()));
        sdk.onExitGame();

        // Waits for the last request of the ad flow, so the counts printed below include it.
        waitFor(() -> !server.received("Advert/succ_show").isEmpty());
        // Paths are listed in the order the session triggers them; a count of 0 marks a step that
        // never reached the server.
        for (String path : new String[]{"Auth/update_plugins_v2", "Auth/activate", "Index/updateGameRole",
                "Advert/getAdvertV2", "Advert/adQuery", "Advert/show", "Advert/succ_show"}) {
            step("server received " + path + ": " + server.received(path).size());
        }
        server.stop();
    }
}
