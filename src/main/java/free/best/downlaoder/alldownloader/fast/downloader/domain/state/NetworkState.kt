package free.best.downlaoder.alldownloader.fast.downloader.domain.state

/** State of a screen section fed by the network. */
sealed class NetworkState<out T> {
    object Loading : NetworkState<Nothing>()

    data class Success<T>(val data: T?) : NetworkState<T>()

    data class Error(val message: String?) : NetworkState<Nothing>()
}
