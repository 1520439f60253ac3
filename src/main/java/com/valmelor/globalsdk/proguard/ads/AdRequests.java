/*
 * Sends ad tracking calls to the server and ignores their results. Each method enqueues a
 * RetrofitX request with one shared callback that ignores both success and failure, so callers get
 * no result and failed reports are dropped without notice.
 */
package com.valmelor.globalsdk.proguard.ads;

import com.valmelor.globalsdk.internal.api.RequestCallback;
import com.valmelor.globalsdk.internal.api.RetrofitX;

public class AdRequests {

    /**
     * This callback holds no state, so one instance can serve every concurrent request.
     */
    private static final RequestCallback<Void> emptyCallback = new RequestCallback<Void>() {
        @Override
        protected void onSucceed(Void data) {
            // do nothing
        }

        @Override
        protected void onFailed(String failedMessage) {
            // do nothing
        }
    };

    public static void requestAd(AdType adType) {
        RetrofitX.service()
                .queryAdvert(adType.getValue())
                .enqueue(emptyCallback);
    }

    static void reportAdShow(int adwordsId, AdType adType) {
        RetrofitX.service()
                .reportAdShow(adwordsId, adType.getValue())
                .enqueue(emptyCallback);
    }

    static void reportAdClick(int adwordsId, AdType adType) {
        RetrofitX.service()
                .reportAdClick(adwordsId, adType.getValue())
                .enqueue(emptyCallback);
    }

    /**
     * The completion report always uses the REWARDED type value, since only rewarded video has a
     * completion.
     */
    static void reportRewardCompleted(int adwordsId) {
        RetrofitX.service()
            .reportAdSuccessShow(adwordsId, AdType.REWARDED.getValue())
            .enqueue(emptyCallback);
    }

}
