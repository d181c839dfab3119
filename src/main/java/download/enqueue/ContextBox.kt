/*
 * Holds one Context, exposed as a plain public JVM field.
 */
package download.enqueue

import android.content.Context

class ContextBox(@JvmField val context: Context)
