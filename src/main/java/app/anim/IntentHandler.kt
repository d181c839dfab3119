package app.anim

import android.content.Intent

import androidx.activity.ComponentActivity

import g0.b0_2

import source.IntentSources

/**
 * Handles a new intent: stores it on the activity, clears [intentHolder] and
 * publishes the source read from the intent to [sourceHolder].
 */
class IntentHandler(
    val activity: ComponentActivity,
    val intentHolder: b0_2,
    val sourceHolder: b0_2,
) : b2.a_2 {
    override fun accept(intent: Any?) {
        // The intent is stored first, then intentHolder is cleared, then the source read from it
        // is published.
        activity.setIntent(intent as Intent)
        intentHolder.setValue(null)
        sourceHolder.setValue(IntentSources.fromIntent(intent))
    }
}
