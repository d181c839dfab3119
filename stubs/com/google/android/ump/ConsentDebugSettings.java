// Stand-in for Google's User Messaging Platform (not served): consent is required in an EEA time zone, where a plain
// form asks it; elsewhere it is not required.
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
    ConsentDebugSettings() {}

    public static final class Builder {
        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) { return this; }
        public Builder addTestDeviceHashedId(String id) { return this; }
        public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
    }
}
