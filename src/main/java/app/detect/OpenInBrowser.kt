/*
 * An event sent with the link when no media could be resolved.
 */
package app.detect

data class OpenInBrowser(val url: String) : UiEvent
