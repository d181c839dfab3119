/*
 * Holds a log tag taken from the simple class name of o3.b_2.
 */
package window.metrics

internal object LogTag {
    val TAG: String = o3.b_2::class.java.simpleName
}
