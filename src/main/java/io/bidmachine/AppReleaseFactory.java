/*
 * Builds the App.Release protobuf from the app's build info. The type is "debug" when the app is
 * debuggable and "release" otherwise, and each signature is added only when present.
 */
package io.bidmachine;

import android.text.TextUtils;

import com.explorestack.protobuf.adcom.Context;

public final class AppReleaseFactory {

    public static Context.App.Release getAppRelease(android.content.Context context) {
        BuildInfo buildInfo = BuildInfo.obtain(context);
        Context.App.Release.Builder builder = Context.App.Release.newBuilder();

        String type = buildInfo.isDebuggable() ? "debug" : "release";
        builder.setType(type);

        String sha1 = buildInfo.getSha1Signature(context);
        // A null or empty signature is skipped, so that protobuf field stays unset.
        if (!TextUtils.isEmpty(sha1)) {
            builder.setSignatureSHA1(sha1);
        }

        String sha256 = buildInfo.getSha256Signature(context);
        if (!TextUtils.isEmpty(sha256)) {
            builder.setSignatureSHA256(sha256);
        }
        return builder.build();
    }
}
