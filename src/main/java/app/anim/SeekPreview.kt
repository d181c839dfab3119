/*
 * Pairs two display strings: a seek target text and a delta text.
 */
package app.anim

data class SeekPreview(
    val targetText: String,
    val deltaText: String,
)
