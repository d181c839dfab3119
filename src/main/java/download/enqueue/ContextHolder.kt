/*
 * Carries a single Context, exposed as a plain public JVM field.
 */
package download.enqueue

import android.content.Context

class ContextHolder(@JvmField val context: Context)
