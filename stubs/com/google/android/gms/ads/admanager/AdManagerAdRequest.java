// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest(Builder builder) { super(builder); }

    public static final class Builder extends AdRequest.Builder {
        @Override public AdManagerAdRequest build() { return new AdManagerAdRequest(this); }
    }
}
