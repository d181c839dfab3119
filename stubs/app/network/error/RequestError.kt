package app.network.error

/** Stand-in for Fast Android Networking's request error (see app.network.HttpRequestFactory). */
class RequestError(message: String?) : Exception(message)
