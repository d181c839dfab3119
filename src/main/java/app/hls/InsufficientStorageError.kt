package app.hls

/** Thrown by the HLS progress report when less free storage is left than a download needs. */
class InsufficientStorageError(message: String) : Exception(message)
