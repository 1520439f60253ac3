/*
 * Receives a share's outcome; cancellation and errors both arrive as onShareFailed.
 */
package com.valmelor.globalsdk.internal.share;

import androidx.annotation.Keep;

@Keep
public interface ShareCallback {

    void onShareSuccess();

    void onShareFailed();

}
