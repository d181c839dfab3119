/*
 * Builds an ad-services wrapper from the captured context, chosen by kind. Kind 0 builds an
 * AdSessionManager, kind 1 a TopicsWrapper with flag 0, and any other kind a TopicsWrapper with
 * flag 1. The Context passed to invoke is ignored.
 */
package app.measurement

import app.topics.TopicsWrapper
import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context

class ManagerFactoryLambda(val context: Context, val kind: Int) : (Context) -> Any {
    override fun invoke(it: Context) = when (kind) {
        0 -> AdSessionManager(MeasurementManager.get(context))
        1 -> TopicsWrapper(TopicsManager.get(context), 0)
        else -> TopicsWrapper(TopicsManager.get(context), 1)
    }
}
