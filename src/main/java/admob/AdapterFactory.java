/*
 * Builds mediation ad objects for an ad format and reports the ad SDK version as an
 * AdapterVersion. createAd switches first on the variant fixed at construction and then on the
 * AdsFormat. The three interstitial formats produce a GamInterstitialAd and the three rewarded
 * formats a GamRewardedAd. The banner formats produce a GamBannerAd with a fixed AdSize, and the
 * variant number is handed to each ad object. getVersion reads MobileAds.getVersion() on every
 * call and does not return the stored version field.
 */
package admob;

import mediation.AdContext;
import mediation.AdInstance;
import mediation.AdListener;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;

import version.AdapterVersion;

import io.bidmachine.AdsFormat;

public final class AdapterFactory {
    // Selects which of the merged adapter variants is created.
    public final int variant;
    public final int adapterIndex;
    /**
     * Kept from the constructor; getVersion builds a fresh AdapterVersion from the SDK instead of
     * returning this one.
     */
    public final AdapterVersion version;

    /**
     * Stores the arguments as given with no checks, so any int is accepted as a variant; values
     * other than 0 and 1 reach the default branches.
     */
    public AdapterFactory(int adapterIndex, AdapterVersion version, int variant) {
        this.variant = variant;
        this.adapterIndex = adapterIndex;
        this.version = version;
    }

    /**
     * Returns a new ad object, or null when the format matches no listed case, because adInstance
     * starts as null and an unmatched inner switch leaves it so. For example, variant 1 with
     * Banner_300x250 yields a GamBannerAd with AdSize.MEDIUM_RECTANGLE and variant 1. A null
     * adFormat makes the enum switch throw NullPointerException.
     */
    public final AdInstance createAd(AdContext adInfo, AdsFormat adFormat, AdListener listener) {
        AdInstance adInstance = null;
        switch (this.variant) {
            case 0:
                switch (adFormat) {
                    case InterstitialVideo:
                    case InterstitialStatic:
                    case Interstitial:
                        adInstance = new GamInterstitialAd(adInfo, adFormat, listener, 0);
                        break;
                    case RewardedVideo:
                    case RewardedStatic:
                    case Rewarded:
                        adInstance = new GamRewardedAd(adInfo, adFormat, listener, 0);
                        break;
                    // Banner and Banner_320x50 share the standard BANNER size; Banner_300x250 maps
                    // to MEDIUM_RECTANGLE and Banner_728x90 to LEADERBOARD.
                    case Banner_320x50:
                    case Banner:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.BANNER, 0);
                        break;
                    case Banner_300x250:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.MEDIUM_RECTANGLE, 0);
                        break;
                    case Banner_728x90:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.LEADERBOARD, 0);
                        break;
                }
                return adInstance;
            case 1:
                switch (adFormat) {
                    case InterstitialVideo:
                    case InterstitialStatic:
                    case Interstitial:
                        adInstance = new GamInterstitialAd(adInfo, adFormat, listener, 1);
                        break;
                    case RewardedVideo:
                    case RewardedStatic:
                    case Rewarded:
                        adInstance = new GamRewardedAd(adInfo, adFormat, listener, 1);
                        break;
                    case Banner_320x50:
                    case Banner:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.BANNER, 1);
                        break;
                    case Banner_300x250:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.MEDIUM_RECTANGLE, 1);
                        break;
                    case Banner_728x90:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.LEADERBOARD, 1);
                        break;
                }
                return adInstance;
            // Any variant other than 0 or 1, negatives included, lands here and passes 2 to the ad
            // object, so variant 7 builds ads tagged 2.
            default:
                switch (adFormat) {
                    case InterstitialVideo:
                    case InterstitialStatic:
                    case Interstitial:
                        adInstance = new GamInterstitialAd(adInfo, adFormat, listener, 2);
                        break;
                    case RewardedVideo:
                    case RewardedStatic:
                    case Rewarded:
                        adInstance = new GamRewardedAd(adInfo, adFormat, listener, 2);
                        break;
                    case Banner_320x50:
                    case Banner:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.BANNER, 2);
                        break;
                    case Banner_300x250:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.MEDIUM_RECTANGLE, 2);
                        break;
                    case Banner_728x90:
                        adInstance = new GamBannerAd(adInfo, adFormat, listener, AdSize.LEADERBOARD, 2);
                        break;
                }
                return adInstance;
        }
    }

    /**
     * Each call builds a new AdapterVersion from the major, minor and micro parts of
     * MobileAds.getVersion(); every branch does the same, so the variant has no effect on the
     * result.
     */
    public final AdapterVersion getVersion() {
        switch (this.variant) {
            case 0: {
                VersionInfo versionInfo = MobileAds.getVersion();
                return new AdapterVersion(versionInfo.getMajorVersion(), versionInfo.getMinorVersion(), versionInfo.getMicroVersion());
            }
            case 1: {
                VersionInfo versionInfo = MobileAds.getVersion();
                return new AdapterVersion(versionInfo.getMajorVersion(), versionInfo.getMinorVersion(), versionInfo.getMicroVersion());
            }
            default: {
                VersionInfo versionInfo = MobileAds.getVersion();
                return new AdapterVersion(versionInfo.getMajorVersion(), versionInfo.getMinorVersion(), versionInfo.getMicroVersion());
            }
        }
    }
}
