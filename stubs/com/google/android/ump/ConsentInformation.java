// Stand-in for Google's User Messaging Platform (not served): consent is required in an EEA time zone, where a plain
// form asks it; elsewhere it is not required.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    int CONSENT_STATUS_UNKNOWN = 0;
    int CONSENT_STATUS_NOT_REQUIRED = 1;
    int CONSENT_STATUS_REQUIRED = 2;
    int CONSENT_STATUS_OBTAINED = 3;

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);
    int getConsentStatus();
    boolean canRequestAds();
    boolean isConsentFormAvailable();
    void reset();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
