/*
 * Resolves the ad size from the ad params held by the AdContext and ignores the ContextProvider.
 */
package io.bidmachine;

import android.util.Size;

import adapters.SizeProviderBase;
import api.AdContext;
import holders.AdObjectHolder;

public final class SizeProvider extends SizeProviderBase {
    public SizeProvider(boolean adContentSizeRequired) {
        super(adContentSizeRequired);
    }

    @Override
    public final Size resolveSize(ContextProvider context, AdContext adContext) {
        // The context must be an AdObjectHolder; any other type throws ClassCastException here.
        return ((AdObjectHolder) adContext).getAdParams().adSize.toSize();
    }
}
