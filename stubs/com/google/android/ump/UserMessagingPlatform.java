// Stand-in for Google's User Messaging Platform (not served): consent is required in an EEA time zone, where a plain
// form asks it; elsewhere it is not required. Ads may be requested once it is answered.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {}

    /** The device's region, as far as this stand-in can tell it: the time zones of the EEA countries. */
    private static final Set<String> EEA_TIME_ZONES = new HashSet<>(Arrays.asList(("Europe/Vienna Europe/Brussels "
            + "Europe/Sofia Europe/Zagreb Asia/Nicosia Asia/Famagusta Europe/Prague Europe/Copenhagen Europe/Tallinn "
            + "Europe/Helsinki Europe/Paris Europe/Berlin Europe/Athens Europe/Budapest Europe/Dublin Europe/Rome "
            + "Europe/Riga Europe/Vilnius Europe/Luxembourg Europe/Malta Europe/Amsterdam Europe/Warsaw Europe/Lisbon "
            + "Atlantic/Azores Europe/Bucharest Europe/Bratislava Europe/Ljubljana Europe/Madrid Atlantic/Canary "
            + "Europe/Stockholm Atlantic/Reykjavik Europe/Vaduz Europe/Oslo").split(" ")));

    private static int status = ConsentInformation.CONSENT_STATUS_UNKNOWN;

    private static final ConsentInformation INFORMATION = new ConsentInformation() {

        /** In the EEA consent stays required until the form is answered; elsewhere it is not required. */
        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            if (!EEA_TIME_ZONES.contains(TimeZone.getDefault().getID())) status = CONSENT_STATUS_NOT_REQUIRED;
            else if (status != CONSENT_STATUS_OBTAINED) status = CONSENT_STATUS_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        }
        @Override public int getConsentStatus() { return status; }
        @Override public boolean canRequestAds() { return status == CONSENT_STATUS_NOT_REQUIRED || status == CONSENT_STATUS_OBTAINED; }
        @Override public boolean isConsentFormAvailable() { return status == CONSENT_STATUS_REQUIRED || status == CONSENT_STATUS_OBTAINED; }
        @Override public void reset() { status = CONSENT_STATUS_UNKNOWN; }
    };

    public static ConsentInformation getConsentInformation(Context context) { return INFORMATION; }

    /**
     * Where consent is required, a plain form asks it; either answer obtains it, and the listener hears when the form
     * is dismissed. Otherwise the listener hears at once that no form was shown (no error).
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (status != ConsentInformation.CONSENT_STATUS_REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        ConsentForm form = (owner, onDismissed) -> new AlertDialog.Builder(owner)
                .setMessage("May this app and its partners use your data for personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(onDismissed))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(onDismissed))
                .show();
        form.show(activity, listener);
    }

    private static void answer(ConsentForm.OnConsentFormDismissedListener listener) {
        status = ConsentInformation.CONSENT_STATUS_OBTAINED;
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
