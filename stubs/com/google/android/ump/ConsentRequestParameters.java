// Stand-in for Google's User Messaging Platform (not served): consent is required in an EEA time zone, where a plain
// form asks it; elsewhere it is not required.
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentRequestParameters() {}

    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) { return this; }
        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
