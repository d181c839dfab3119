// Stand-in for Google's User Messaging Platform (not served): no form to show, ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {}

    /** Consent is asked of no one here: the update succeeds and no form is available. */
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        private int status = CONSENT_STATUS_UNKNOWN;

        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            status = CONSENT_STATUS_NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        }
        @Override public int getConsentStatus() { return status; }
        @Override public boolean canRequestAds() { return status != CONSENT_STATUS_REQUIRED; }
        @Override public boolean isConsentFormAvailable() { return false; }
        @Override public void reset() { status = CONSENT_STATUS_UNKNOWN; }
    };

    public static ConsentInformation getConsentInformation(Context context) { return INFORMATION; }

    /** With no form required, the listener hears at once that no form was shown (no error). */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
