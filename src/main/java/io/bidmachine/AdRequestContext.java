/*
 * Immutable holder that bundles an ad request, the network it targets and the ApiRequest builder
 * into one AdRequestStep. All three fields are set once in the constructor.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

public final class AdRequestContext implements AdRequestStep {

    public final AdRequest adRequest;
    public final String networkName;
    public final ApiRequest.Builder builder;

    public AdRequestContext(@NonNull AdRequest adRequest,
                            @NonNull String networkName,
                            @NonNull ApiRequest.Builder builder) {
        this.adRequest = adRequest;
        this.networkName = networkName;
        this.builder = builder;
    }

}
