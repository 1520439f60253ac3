/*
 * Forwards each host Activity lifecycle callback and each show or hide request to a Floater
 * supplied later through setDelegate, and silently drops calls while none is set. Because every
 * method checks for null first, callers may drive the lifecycle before any implementation exists.
 * A delegate set partway through only receives the calls made after it was set, so it can miss an
 * earlier onCreate.
 */
package com.valmelor.globalsdk.internal.floater;

import android.app.Activity;

import androidx.annotation.NonNull;

public class FloaterDelegate implements Floater {

    /**
     * Null until setDelegate runs, and may be replaced or cleared at any time.
     */
    private Floater delegate;

    public void setDelegate(Floater delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(@NonNull Activity activity) {
        if (delegate != null) {
            delegate.onCreate(activity);
        }
    }

    @Override
    public void show() {
        if (delegate != null) {
            delegate.show();
        }
    }

    @Override
    public void hide() {
        if (delegate != null) {
            delegate.hide();
        }
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

}
