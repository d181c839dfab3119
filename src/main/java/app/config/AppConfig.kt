/*
 * Holds process-wide settings as a Kotlin singleton of mutable properties with built-in defaults:
 * polling and retry figures, feature and ad switches, ad unit identifiers, an API endpoint, UI
 * values and a country-to-notification-topic table. Nothing here reads or writes storage, so every
 * value returns to its default in each new process, and any caller may overwrite it at run time.
 * The topic table is built once from a map and kept only as its JSON string, so readers must parse
 * it again before they look up a two-letter key or the "default" key.
 */
package app.config

import org.json.JSONObject

/**
 * Application configuration values.
 */
object AppConfig {
    
    var pollIntervalSeconds = 30
    var lastSyncTime = 0L
    var syncInProgress = false
    var adsEnabled = true
    var notificationsEnabled = true
    var analyticsEnabled = true
    var crashReportingEnabled = true
    
    var maxConcurrentDownloads = 2
    var sampleRate = 0.1
    var maxRetries = 10
    
    /**
     * These per-format switches sit alongside adsEnabled, and nothing in this object links them,
     * so callers decide how the flags combine.
     */
    var showInterstitials = true
    var showBanners = true
    var showRewardedAds = true
    var showNativeAds = true

    /** Native ads of the older XML screens through AppLovin mediation instead of AdMob. */
    var useMediation = false
    var debugMode = false
    var autoUpdateEnabled = true
    var backgroundTasksEnabled = true
    /**
     * Starts false but reads true once the object is in use, because the init block below runs
     * after this initializer.
     */
    var configLoaded = false
    var lastAdShownTime = 0L
    /** Milliseconds an app-open ad load may take before it counts as timed out. */
    var nativeAdPreloadInterval = 5000
    
    // Ad unit IDs
    var nativeAdUnitId = "ca-app-pub-0000000000000000/NATIVE_AD_UNIT_ID"
    var bannerAdUnitId = "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID"
    var interstitialAdUnitId = "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID"
    
    /** The video preview plays the embed page without fetching the video's details first. */
    var skipVideoDetails = false

    // API
    var tasksApiUrl: String = "https://api.v02.savethevideo.com/tasks"
    var retryDelaySeconds = 2

    // UI
    var accentColor = "#3E66CD"
    /** Whether the notification stream sheet starts the first stream by itself. */
    var showInject = false
    
    // Notification topic per country code, serialized as JSON
    val countryNotificationMap = JSONObject(mapOf(
        "default" to "notif_en_global",
        "za" to "notif_en_africa", "ng" to "notif_en_africa", "ke" to "notif_en_africa",
        "gh" to "notif_en_africa", "zw" to "notif_en_africa", "tz" to "notif_en_africa",
        "ug" to "notif_en_africa", "zm" to "notif_en_africa", "et" to "notif_en_africa",
        "mw" to "notif_en_africa", "na" to "notif_en_africa", "bw" to "notif_en_africa",
        "ls" to "notif_en_africa", "sz" to "notif_en_africa", "sl" to "notif_en_africa",
        "lr" to "notif_en_africa", "gm" to "notif_en_africa", "ss" to "notif_en_africa",
        "rw" to "notif_en_africa",
        "in" to "notif_hindi", "pk" to "notif_hindi", "np" to "notif_hindi",
        "bd" to "notif_hindi", "bt" to "notif_hindi", "mv" to "notif_hindi", "lk" to "notif_hindi",
        "dz" to "notif_arabic", "sd" to "notif_arabic", "ma" to "notif_arabic",
        "tn" to "notif_arabic", "iq" to "notif_arabic", "eg" to "notif_arabic",
        "ly" to "notif_arabic", "sa" to "notif_arabic", "ye" to "notif_arabic",
        "sy" to "notif_arabic", "jo" to "notif_arabic", "lb" to "notif_arabic",
        "kw" to "notif_arabic", "qa" to "notif_arabic", "bh" to "notif_arabic",
        "om" to "notif_arabic", "ae" to "notif_arabic", "ps" to "notif_arabic",
        "mr" to "notif_arabic", "eh" to "notif_arabic", "so" to "notif_arabic",
        "dj" to "notif_arabic", "er" to "notif_arabic", "km" to "notif_arabic",
        "cd" to "notif_en_global", "ci" to "notif_en_global", "bf" to "notif_en_global",
        "sn" to "notif_en_global", "ml" to "notif_en_global", "bj" to "notif_en_global",
        "tg" to "notif_en_global", "gn" to "notif_en_global", "ne" to "notif_en_global",
        "cm" to "notif_en_global", "ga" to "notif_en_global", "cg" to "notif_en_global",
        "mg" to "notif_en_global", "ht" to "notif_en_global", "td" to "notif_en_global",
        "bi" to "notif_en_global", "br" to "notif_en_global", "ao" to "notif_en_global",
        "mz" to "notif_en_global", "pt" to "notif_en_global", "cv" to "notif_en_global",
        "mx" to "notif_en_global", "co" to "notif_en_global", "pe" to "notif_en_global",
        "ve" to "notif_en_global"
    )).toString()
    
    /**
     * Kotlin runs property initializers and init blocks in the order they appear, so this block
     * must stay below the configLoaded declaration. If it were moved above, that initializer would
     * run afterwards and set the flag back to false. The block runs once, on first access to the
     * object.
     */
    init {
        configLoaded = true
    }
    
    /**
     * These identifiers are initialized after the init block runs, and that block reads none of
     * them, so their place in the file does not change what it sees.
     */
    var rewardedAdUnitId = "ca-app-pub-0000000000000000/REWARDED_AD_UNIT_ID"
    var appOpenAdUnitId = "ca-app-pub-0000000000000000/APP_OPEN_AD_UNIT_ID"
    var rewardedInterstitialAdUnitId = "ca-app-pub-0000000000000000/REWARDED_INTERSTITIAL_AD_UNIT_ID"
    var secondaryAdUnitId = "ca-app-pub-0000000000000000/SECONDARY_AD_UNIT_ID"
    var tertiaryAdUnitId = "ca-app-pub-0000000000000000/TERTIARY_AD_UNIT_ID"
    var quaternaryAdUnitId = "ca-app-pub-0000000000000000/QUATERNARY_AD_UNIT_ID"
    var quinaryAdUnitId = "ca-app-pub-0000000000000000/QUINARY_AD_UNIT_ID"
}
