package config

import app.util.MediaUtils
import downloader.DownloaderSingleton

/*
 * Process-wide flags and hooks of the older screens (activities.MainActivity and its fragments).
 * The activity sets them from its intents; the fragments read them and set the link hooks.
 */

/** Whether ad slots load at all. */
var isAdsEnabled: Boolean = true

/** AppLovin instead of AdMob for native ads. */
var isApplovin: Boolean = false

/** Hides the native ad of the download sheet. */
var hideDownloadSheetAd: Boolean = false

/** Whether back on a main tab leaves it through its navigation action. */
var isBackNavigationEnabled: Boolean = false

/** Whether the user has bought premium: the flag that a recorded purchase stores ("isPremiumUser"). */
val isPremiumUser: Boolean
    get() = DownloaderSingleton.instance?.let { MediaUtils.hasPremiumAccess(it) } ?: false

/** One row per resolution in the download sheet, and no added audio row. */
var isScenarioOne: Boolean = false

/** True while the splash is to be shown (set by the launcher shortcuts). */
var isSplash: Boolean = false

/** Which splash flow a shortcut asked for: 0 none, 1 uninstall, 2 feedback. */
var splashScenario: Int = 0

/** A link shared into the app before the home screen is up. */
var isVideoLink: String = ""

/** Whether a video notification opened the app; videoModal holds its title, thumbnail and URL. */
var isVideoPopup: Boolean = false
var videoModal: Triple<String, String, String> = Triple("", "", "")

/** Hooks that the home and web view screens set to receive a link shared while they show. */
var onHomeLinkShared: (String) -> Unit = {}
var onWebViewLinkShared: (String) -> Unit = {}
