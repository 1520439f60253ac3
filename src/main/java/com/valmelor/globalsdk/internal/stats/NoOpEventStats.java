/*
 * Implements every EventStats method with an empty body, so it accepts any event and discards it.
 * It keeps no state, so it needs no initialize before other calls.
 */
package com.valmelor.globalsdk.internal.stats;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.UserToken;

class NoOpEventStats implements EventStats {

    @Override
    public void initialize(@NonNull Context context) {/* 什么都不做 */}

    @Override
    public void onRegister() {/* 什么都不做 */}

    @Override
    public void onLogged(@NonNull UserToken token) {/* 什么都不做 */}

    @Override
    public void onPurchased(int price, String currency) {/* 什么都不做 */}

    @Override
    public void onLevelAchieved(int level) {/* 什么都不做 */}

    @Override
    public void onTutorialCompleted() {/* 什么都不做 */}

}
