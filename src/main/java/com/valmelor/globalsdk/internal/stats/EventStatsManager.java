/*
 * A lazily created singleton that passes each EventStats call unchanged to an AppsFlyerEventStats
 * built in its private constructor. Callers get it through getInstance and must call initialize
 * before the other events, because the wrapped implementation needs the context stored there. The
 * implementation is fixed at construction.
 */
package com.valmelor.globalsdk.internal.stats;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;

public class EventStatsManager implements EventStats {

    private static EventStatsManager instance;

    private final EventStats impl;

    private EventStatsManager() {
        impl = new AppsFlyerEventStats();
    }

    public static EventStatsManager getInstance() {
        if (instance == null) {
            instance = new EventStatsManager();
        }
        return instance;
    }

    @Override
    public void initialize(@NonNull Context context) {
        impl.initialize(context);
    }

    @Override
    public void onRegister() {
        impl.onRegister();
    }

    @Override
    public void onLogged(@NonNull UserToken token) {
        impl.onLogged(token);
    }

    @Override
    public void onPurchased(int price, String currency) {
        impl.onPurchased(price, currency);
    }

    @Override
    public void onLevelAchieved(int level) {
        impl.onLevelAchieved(level);
    }

    @Override
    public void onTutorialCompleted() {
        impl.onTutorialCompleted();
    }
}
