package app.network

import app.network.error.RequestError

/** Stand-in for Fast Android Networking's string request listener (see HttpRequestFactory). */
interface StringResponseListener {
    fun onResponse(response: String?)
    fun onError(anError: RequestError?)
}
