/*
 * Request-parameter implementation that also serves as an AdParamsListener. All state and behavior
 * come from UnifiedAdRequestParamsImpl, which receives the parameters, callback and fallback
 * unchanged.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import listeners.AdParamsListener;
import params.ParamsCallback;
import params.ParamsFallback;

public final class AdRequestParamsImpl extends UnifiedAdRequestParamsImpl implements AdParamsListener {

    public AdRequestParamsImpl(@NonNull AdRequestParameters params,
                               @NonNull ParamsCallback callback,
                               @NonNull ParamsFallback fallback) {
        super(params, callback, fallback);
    }

}
