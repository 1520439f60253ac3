/*
 * Shares a link to the app's Google Play page through the Facebook share dialog inside a host
 * Activity, then reports the outcome to a ShareCallback. onCreate builds a CallbackManager and a
 * ShareDialog, registers this object for the result and shows the dialog. The dialog's answer
 * comes back through onActivityResult into the CallbackManager, which calls onSuccess, onCancel or
 * onError. Each outcome ends in dispatchShareResult, which notifies the callback and finishes the
 * Activity. setShareCallback must run before any result can arrive, and onDestroy drops every
 * reference.
 */
package com.valmelor.globalsdk.internal.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.valmelor.globalsdk.internal.ActivityDelegate;

@Keep
class ShareActivityDelegateImpl extends ActivityDelegate implements FacebookCallback<Sharer.Result> {

    /**
     * The package name is appended to this prefix, so a package com.example.game yields a URL
     * ending in "?id=com.example.game".
     */
    private static final String GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id=";

    private Activity mActivity;

    private ShareCallback mShareCallback;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;

    public ShareActivityDelegateImpl(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * Success maps to onShareSuccess, while cancel and error both map to onShareFailed. Finishing
     * here closes the host Activity as soon as any result is known.
     */
    private void dispatchShareResult(boolean isSuccess) {
        if (isSuccess) {
            mShareCallback.onShareSuccess();
        } else {
            mShareCallback.onShareFailed();
        }
        mActivity.finish();
    }

    public void setShareCallback(@NonNull ShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    @Override
    protected void onCreate() {
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(mActivity);
        mShareDialog.registerCallback(mCallbackManager, this);
        // If the dialog cannot show link content, failure is reported at once and no dialog
        // appears.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(GOOGLE_PLAY_LINK + mActivity.getPackageName()))
                .build();
            mShareDialog.show(content);
        } else {
            dispatchShareResult(false);
            mActivity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // This forwarding is the only route by which dialog results reach onSuccess, onCancel or
        // onError. It relies on onCreate having created mCallbackManager.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mActivity = null;
        mCallbackManager = null;
        mShareDialog = null;
        mShareCallback = null;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        dispatchShareResult(true);
    }

    @Override
    public void onCancel() {
        dispatchShareResult(false);
    }

    @Override
    public void onError(FacebookException error) {
        dispatchShareResult(false);
    }

}
