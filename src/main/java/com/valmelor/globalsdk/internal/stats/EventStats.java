package com.valmelor.globalsdk.internal.stats;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;

/**
 * 用于处理游戏内发生的事件，追踪用户操作
 */
@Keep
public interface EventStats {

    /**
     * 用于初始化 EventStats 的实现类
     *
     * @param context Application context {@link Context}
     */
    void initialize(@NonNull Context context);

    /**
     * 此处用于新用户首次登录游戏
     */
    void onRegister();

    /**
     * 每次用户通过账号登录成功后调用，用于追踪用户的游戏行为
     *
     * @param token 登录成功返回的用户凭证
     */
    void onLogged(@NonNull UserToken token);

    /**
     * 记录用户的充值行为，包括价格以及货币单位。
     */
    void onPurchased(int price, String currency);

    /**
     * 每次用户升级或升到某些关键等级时调用，用于追踪用户通关进度
     *
     * @param level 当前完成的游戏等级（Level）数量
     */
    void onLevelAchieved(int level);

    /**
     * 每次用户完成新手教程后调用，用于追踪用户的游戏行为
     */
    void onTutorialCompleted();

}
