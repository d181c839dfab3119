package app.state

/** Result of a details request (video data or movie streams): loading, success with [data], or error with [message]. */
sealed class DownloadDetailsState(val data: Any? = null, val message: String? = null)

class DownloadDetailsLoading : DownloadDetailsState()

class DownloadDetailsSuccess(data: Any?, val event: Any? = null) : DownloadDetailsState(data)

class DownloadDetailsError(message: String?) : DownloadDetailsState(null, message)
