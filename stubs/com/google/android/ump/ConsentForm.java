// Stand-in for Google's User Messaging Platform (not served): consent is required in an EEA time zone, where a plain
// form asks it; elsewhere it is not required.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
