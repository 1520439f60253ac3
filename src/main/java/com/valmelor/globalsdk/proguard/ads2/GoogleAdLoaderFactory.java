/*
 * Each create call returns a new GoogleAdLoader with its own ad and callback state.
 */
package com.valmelor.globalsdk.proguard.ads2;

import com.valmelor.globalsdk.proguard.ads.AdProvider;

public class GoogleAdLoaderFactory implements AdProvider.AdProviderFactory {
    @Override
    public AdProvider create() {
        return new GoogleAdLoader();
    }
}
