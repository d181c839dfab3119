/*
 * Immutable record of one audio rendition's URI and its DEFAULT and AUTOSELECT flags.
 */
package app.hls

class AudioRendition(val uri: String, val isDefault: Boolean, val isAutoSelect: Boolean) {
}
