// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.android.gms.ads;

public final class VersionInfo {
    private final int major, minor, micro;

    public VersionInfo(int major, int minor, int micro) { this.major = major; this.minor = minor; this.micro = micro; }

    public int getMajorVersion() { return major; }
    public int getMinorVersion() { return minor; }
    public int getMicroVersion() { return micro; }
}
