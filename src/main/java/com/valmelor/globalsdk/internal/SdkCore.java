/*
 * Keeps the SDK's process-wide state in one lazily created singleton: application context, main
 * activity, login token, logout flag, floater and logout listeners. Game-facing calls either act
 * here or go to a GameSdkApiImpl built on first use. Plugins call back through the PluginHost
 * methods to report login, purchase, registration and exit; these update this state, then fan out
 * through EventDispatcher and EventStatsManager. initialize must run before login, purchase, exit
 * or share calls, because the delegate captures the context when created. setMainActivity must
 * come before floater registration, rewarded ads and permission requests.
 */
package com.valmelor.globalsdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.didi.virtualapk.PluginManager;
import com.valmelor.globalsdk.OnRewardListener;
import com.valmelor.globalsdk.PurchaseParams;
import com.valmelor.globalsdk.RoleInfo;
import com.valmelor.globalsdk.UserToken;
import com.valmelor.globalsdk.internal.floater.Floater;
import com.valmelor.globalsdk.internal.floater.FloaterDelegate;
import com.valmelor.globalsdk.internal.share.ShareCallback;
import com.valmelor.globalsdk.internal.stats.EventStatsManager;
import com.valmelor.globalsdk.proguard.ads.AdRequests;
import com.valmelor.globalsdk.proguard.ads.AdType;
import com.valmelor.globalsdk.proguard.ads.AdLoaderManager;
import com.valmelor.globalsdk.proguard.startup.StartupInitializer;
import com.valmelor.globalsdk.internal.api.ParamsSigner;
import com.valmelor.globalsdk.util.DeviceIdUtils;
import com.valmelor.globalsdk.util.DeviceUtils;
import com.valmelor.globalsdk.util.Logger;
import com.valmelor.globalsdk.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK 核心门面类
 *
 * <p>负责：
 * <ul>
 *   <li>SDK 初始化</li>
 *   <li>插件引导</li>
 *   <li>分发回调</li>
 *   <li>分发用户事件</li>
 * </ul>
 */
@SuppressLint("StaticFieldLeak")
public final class SdkCore implements GameSdkApi, PluginHost {

    private static final String TAG = "XKGlobalSDK";

    /**
     * Set only by initialize; getContext and AppContextProvider return it as is, including null
     * before that call.
     */
    private Context appContext;
    /**
     * Cleared by onExitGame; the features that need an activity do nothing while it is null.
     */
    private Activity mainActivity;

    /**
     * Non-null exactly while a user is logged in; isLoggedIn checks only this.
     */
    private UserToken userToken;
    /**
     * True after logout or an account switch, until the next successful login.
     */
    private boolean loggedOut;

    /**
     * Built once by getGameSdkApi with whatever appContext holds at that moment, then never
     * replaced.
     */
    private GameSdkApi gameSdkApi;
    /**
     * Either null or a FloaterDelegate wrapping the registered floater.
     */
    private Floater floater;
    /**
     * Created on the first add; duplicates are kept and each copy is called.
     */
    private List<OnLogoutListener> logoutListeners;

    private static SdkCore instance;

    /**
     * The private constructor leaves this as the only way to obtain the instance.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    private SdkCore() {
    }

    // ============================================
    // 内部管理方法
    // ============================================

    private GameSdkApi getGameSdkApi() {
        if (gameSdkApi == null) {
            gameSdkApi = new GameSdkApiImpl(this.appContext);
        }
        return gameSdkApi;
    }

    private void showFloater() {
        if (floater != null) {
            floater.show();
        }
    }

    private void hideFloater() {
        if (floater != null) {
            floater.hide();
        }
    }

    /**
     * Listeners run on the caller's thread in the order they were added; null entries are skipped.
     */
    private void notifyLogoutListeners() {
        if (logoutListeners != null) {
            for (OnLogoutListener listener : logoutListeners) {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        }
    }

    // ============================================
    //   SDK API 接口实现
    // ============================================

    @Override
    public void initPlugins(@NonNull Context applicationContext) {
        // 子进程调用，忽略
        if (!ProcessUtils.isMainProcess(applicationContext)) {
            // Outside the main process both setup calls stop here, so SDK state stays unset in
            // those processes.
            Log.e(TAG, "子进程调用，忽略");
            return;
        }
        Logger.d(TAG, "initialize plugin framework...");
        PluginManager pluginManager = PluginManager.getInstance(applicationContext);
        // Only the framework is prepared here; PluginLoader, started from initialize, loads the
        // APKs.
        pluginManager.init();
    }

    /**
     * 初始化 SDK
     *
     * @param applicationContext Application Context
     */
    @Override
    public void initialize(@NonNull Context applicationContext) {
        // 子进程调用，忽略
        if (!ProcessUtils.isMainProcess(applicationContext)) {
            Log.e(TAG, "子进程调用，忽略");
            return;
        }

        Logger.d(TAG, "initialize SDK");
        // Stored first so getContext and the delegate built later see the application context.
        this.appContext = applicationContext;
        String ua = DeviceUtils.getUA(applicationContext);
        Logger.d(TAG, "initialize: ua = " + ua);

        DeviceIdUtils.init(applicationContext);

        // Plugin loading continues on an I/O thread after initialize returns, so early plugin
        // checks can fail.
        PluginLoader.start(applicationContext);
        StartupInitializer.initialize(applicationContext);
        SdkBootstrap.start();

        // 初始化应用生命周期观察者（用于监听应用前台/后台状态）
        AppLifecycleObserver.getInstance().observe(applicationContext);
        // 初始化埋点统计管理器
        EventStatsManager.getInstance().initialize(applicationContext);
        // 初始化广告管理器
        if (adManager == null) {
            // The ad manager is created once; a repeated initialize reuses it but calls its
            // initialize again.
            adManager = new AdLoaderManager(applicationContext);
        }
        adManager.initialize();
    }

    @Override
    public void launchLogin() {
        getGameSdkApi().launchLogin();
    }

    @Override
    public void logout() {
        // The flag stays set until onLoginSucceed, and the next login launch passes it on to the
        // login activity.
        loggedOut = true;
        this.userToken = null;

        hideFloater();
        // Unlike onSwitchedUser, an explicit logout also stops the heartbeat service.
        ServiceStopper.stopHeartbeatService(appContext);
        notifyLogoutListeners();

        // The game hears of the logout only after SDK state and plugin listeners are updated.
        EventDispatcher.dispatchLogout();
    }

    @Override
    public void purchase(@NonNull PurchaseParams purchaseParams) {
        getGameSdkApi().purchase(purchaseParams);
    }

    @Override
    public void requestExit() {
        getGameSdkApi().requestExit();
    }

    @Override
    public void submitRoleInfo(@NonNull RoleInfo roleInfo) {
        getGameSdkApi().submitRoleInfo(roleInfo);
        // The delegate reports the role; the role level also feeds the statistics.
        EventStatsManager.getInstance().onLevelAchieved(roleInfo.getRoleLevel());
    }

    @Override
    public void reportTutorialCompleted() {
        EventStatsManager.getInstance().onTutorialCompleted();
    }

    @Override
    public void share(@NonNull ShareCallback shareCallback) {
        getGameSdkApi().share(shareCallback);
    }

    //　广告管理器，负责奖励广告的加载和展示
    private AdLoaderManager adManager;

    @Override
    public boolean isRewardedAdReady() {
        // Every readiness check also fires an ad request, so polling this keeps requesting
        // rewarded ads.
        AdRequests.requestAd(AdType.REWARDED);
        // False until initialize has created the ad manager.
        return adManager != null && adManager.isAnyReady();
    }

    @Override
    public void showRewardedAd(@NonNull OnRewardListener listener) {
        // Without an ad manager or a main activity the call returns and the listener is never
        // invoked.
        if (adManager != null && mainActivity != null) {
            adManager.showRewardedAd(mainActivity, listener);
        }
    }

    @Override
    public void setMainActivity(@NonNull Activity activity) {
        this.mainActivity = activity;
        getGameSdkApi().setMainActivity(activity);
        // Remote ad config loads here only if initialize ran before this call.
        if (adManager != null) {
            adManager.loadRemoteConfig();
        }
    }

    @Override
    public void onResume() {
        // The floater sees resume and pause before the delegate does.
        if (floater != null) {
            floater.onResume();
        }
        getGameSdkApi().onResume();
    }

    @Override
    public void onPause() {
        if (floater != null) {
            floater.onPause();
        }
        getGameSdkApi().onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        getGameSdkApi().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        getGameSdkApi().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // ============================================
    // 用户状态查询
    // ============================================

    /**
     * 判断用户是否已经登录
     *
     * @return true: 已登录, false: 未登录
     */
    @Override
    public boolean isLoggedIn() {
        return this.userToken != null;
    }

    /**
     * 获取当前登录用户的UserToken信息
     *
     * @return UserToken，如果未登录则返回null
     */
    @Override
    public UserToken getUserToken() {
        return userToken;
    }

    // ============================================
    // 终端接口方法
    // ============================================

    @NonNull
    @Override
    public Context getContext() {
        return appContext;
    }

    @Nullable
    @Override
    public Activity getMainActivity() {
        return mainActivity;
    }

    @Override
    public int getAppId() {
        return AppMetaConfig.getAppId();
    }

    @Override
    public String getAppKey() {
        return AppMetaConfig.getAppKey();
    }

    /**
     * Only a statistics event is recorded; the email is not used.
     */
    @Override
    public void onNewRegister(@NonNull String email) {
        EventStatsManager.getInstance().onRegister();
    }

    @Override
    public void onLoginSucceed(@NonNull UserToken userToken) {
        // Clears the logout flag, so the next login launch reports no earlier logout.
        this.loggedOut = false;
        this.userToken = userToken;

        // Shows the floater only if one was registered, which itself needs the main activity.
        showFloater();
        EventDispatcher.dispatchLoginSucceed(userToken);
        EventStatsManager.getInstance().onLogged(userToken);
    }

    @Override
    public void onLoginFailed() {
        EventDispatcher.dispatchLoginFailed();
    }

    @Override
    public void onPurchaseFailed(String message) {
        EventDispatcher.dispatchPurchaseFailed(message);
    }

    @Override
    public void onPurchaseSucceed(int channel, String productId) {
        // The game is notified before statistics record the channel and product.
        EventDispatcher.dispatchPurchaseSucceed();
        EventStatsManager.getInstance().onPurchased(channel, productId);
    }


    // ============================================
    // 用户事件通知
    // ============================================

    /**
     * 通知 SDK：用户切换到其他账号登录
     */
    @Override
    public void onSwitchedUser() {
        // Same state change as logout, except that the heartbeat service keeps running.
        this.loggedOut = true;
        this.userToken = null;

        hideFloater();
        notifyLogoutListeners();

        EventDispatcher.dispatchLogout();
    }

    // ============================================
    // Manager 功能模块接口方法
    // ============================================

    /**
     * 注册悬浮窗到 SDK
     *
     * @param floater 悬浮窗实例
     */
    @Override
    public void registerFloater(@NonNull Floater floater) {
        // Registration is refused without a main activity, so setMainActivity has to come first.
        if (mainActivity == null) {
            Logger.e(TAG, "registerFloater: activity is null.");
            return;
        }
        // Only the first floater is kept; later ones are ignored until onExitGame clears it.
        if (this.floater != null) {
            return;
        }
        FloaterDelegate delegate = new FloaterDelegate();
        delegate.setDelegate(floater);
        // Stored before onCreate binds it to the activity, so lifecycle calls and show or hide go
        // through the delegate.
        this.floater = delegate;
        // 通知 FloaterDelegate 绑定 Activity
        delegate.onCreate(mainActivity);
    }

    // ============================================
    // 生命周期方法
    // ============================================

    /**
     * 通知容器：退出游戏
     */
    @Override
    public void onExitGame() {
        // Tears down the session: the floater is destroyed, listeners dropped, token and activity
        // cleared; loggedOut keeps its value.
        if (floater != null) {
            floater.onDestroy();
            floater = null;
        }
        if (logoutListeners != null) {
            logoutListeners.clear();
        }
        // From here isLoggedIn is false, and activity-based features stay off until
        // setMainActivity runs again.
        this.userToken = null;
        this.mainActivity = null;

        // Local services stop before the game receives the exit event.
        ServiceStopper.stopLocalService(appContext);
        EventDispatcher.dispatchExitGame();
    }

    // ============================================
    // 网络请求加密方法
    // ============================================

    /**
     * 为请求参数生成签名
     *
     * @param params 请求参数 Map
     * @return 签名字符串
     */
    @Override
    public String encryptParams(@NonNull Map<String, String> params) {
        return ParamsSigner.signParams(params);
    }

    // ============================================
    // 其余接口方法
    // ============================================

    /**
     * 添加登出监听器
     * 供插件注册登出事件回调
     *
     * @param listener 登出监听器
     */
    @Override
    public void addOnLogoutListener(@NonNull OnLogoutListener listener) {
        // No removal method exists here, so the list only empties in onExitGame.
        if (logoutListeners == null) {
            logoutListeners = new ArrayList<>();
        }
        logoutListeners.add(listener);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // Without a main activity the request is dropped; results come back through
        // onRequestPermissionsResult, which is passed to the delegate.
        if (mainActivity != null) {
            ActivityCompat.requestPermissions(mainActivity, permissions, requestCode);
        }
    }

    // ============================================
    // internal
    // ============================================

    /**
     * 判断是否执行过注销（主动注销或切换账号），登录成功后重置
     *
     * @return true: 已注销, false: 未注销
     */
    public boolean isLoggedOut() {
        // GameSdkApiImpl reads this when building the login intent.
        return this.loggedOut;
    }

}
