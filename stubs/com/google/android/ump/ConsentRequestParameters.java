// Stand-in for Google's User Messaging Platform (not served): no form to show, ads may be requested.
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentRequestParameters() {}

    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) { return this; }
        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
