/*
 * Runs one detection algorithm on one bitmap and reports to the callback. The report is a
 * DetectionResult with the algorithm's output, its name and the elapsed milliseconds, or null when
 * detect returned null or threw.
 */
package app.detector

import android.graphics.Bitmap
import app.algorithm.DetectionAlgorithm
import app.events.AlgorithmCallback
import app.model.DetectionResult
import app.task.DetectorTask

class DetectorAlgorithmTask(
    val algorithm: DetectionAlgorithm,
    val image: Bitmap,
    val callback: AlgorithmCallback,
) : DetectorTask(1) {

    override fun run() {
        val startTime = System.currentTimeMillis()
        // A failing algorithm is reported with a null result.
        val detected = try {
            algorithm.detect(image)
        } catch (e: Throwable) {
            null
        }
        if (detected != null) {
            // Elapsed time includes only the detect call.
            callback.invoke(this, DetectionResult(detected, algorithm.name, System.currentTimeMillis() - startTime))
        } else {
            callback.invoke(this, null)
        }
    }
}
