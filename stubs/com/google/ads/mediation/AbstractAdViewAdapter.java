// Stand-in for the AdMob API (play-services-ads-api is not served): it loads no ad and reports "no fill".
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {}
