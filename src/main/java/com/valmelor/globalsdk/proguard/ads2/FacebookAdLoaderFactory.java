/*
 * Each create call returns a fresh FacebookAdLoader with its own ad and callback state.
 */
package com.valmelor.globalsdk.proguard.ads2;

import com.valmelor.globalsdk.proguard.ads.AdProvider;

public class FacebookAdLoaderFactory implements AdProvider.AdProviderFactory {
    @Override
    public AdProvider create() {
        return new FacebookAdLoader();
    }
}
