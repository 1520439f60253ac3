/*
 * Builds a new share delegate for each Activity it is given, and hands each one the ShareCallback
 * passed at construction, so all shares made through this factory report to the same listener.
 */
package com.valmelor.globalsdk.internal.share;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valmelor.globalsdk.internal.ActivityDelegate;
import com.valmelor.globalsdk.internal.ActivityDelegateFactory;

public class ShareActivityDelegateFactory implements ActivityDelegateFactory {

    private ShareCallback shareCallback;

    public ShareActivityDelegateFactory(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public ActivityDelegate create(@NonNull Activity activity) {
        ShareActivityDelegateImpl delegate = new ShareActivityDelegateImpl(activity);
        // Set before the delegate is returned, because dispatchShareResult calls the callback
        // without a null check.
        delegate.setShareCallback(shareCallback);
        return delegate;
    }

}
