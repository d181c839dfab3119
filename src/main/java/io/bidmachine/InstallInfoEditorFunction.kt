/*
 * Dispatches on kind inside one Function1, so the same class serves both as a callback for ad
 * request results and as an action that fills a preferences editor.
 */
package io.bidmachine

import android.content.SharedPreferences
import prefs.ColorMath
import app.privacy.AdRequestResult
import privacy.InstallInfo

// Kind 0 forwards a request result to BidMachine; any other kind writes the install info into a preferences editor.
class InstallInfoEditorFunction(
    @JvmField val kind: Int,
    @JvmField val payload: Any,
) : Function1<Any?, Any?> {

    /**
     * Kind 0 needs a String payload and an AdRequestResult argument; other kinds need an
     * InstallInfo payload and a SharedPreferences.Editor argument.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val apiKey = payload as String
            val result = p1 as AdRequestResult
            BidMachine.onAdRequestResult(apiKey, result)
        }
        else -> {
            val install = payload as InstallInfo
            val editor = p1 as SharedPreferences.Editor
            ColorMath.putEditorString(editor, "install_referrer_url", install.installReferrerUrl)
            ColorMath.putEditorString(editor, "install_version", install.installVersion)
            ColorMath.putEditorLong(editor, "install_referrer_click_sec", install.installReferrerClickSec)
            ColorMath.putEditorLong(editor, "install_begin_sec", install.installBeginSec)
            ColorMath.putEditorLong(
                editor,
                "install_referrer_click_server_sec",
                install.installReferrerClickServerSec
            )
            ColorMath.putEditorLong(
                editor,
                "install_begin_server_sec",
                install.installBeginServerSec
            )
            val playInstant = install.isGooglePlayInstant
            // Null removes the key instead of storing a value, so an unknown instant state leaves
            // no stale flag; true is stored as 1, false as 0.
            if (playInstant == null) {
                editor.remove("is_google_play_instant")
            } else {
                editor.putInt("is_google_play_instant", if (playInstant) 1 else 0)
            }
            // Only stages changes in the editor; this function neither commits nor applies them.
            Unit
        }
    }
}
