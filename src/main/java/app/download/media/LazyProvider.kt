/*
 * Maps an integer kind to the result of a zero-argument call. Kinds 0 and 1 build OkHttp clients
 * bound to different cookie jars. Kind 5 runs a held callback, kinds 28 and above, or any unlisted
 * value, write FAILED into a status flow, and the remaining kinds return constants or values from
 * other objects.
 */
package app.download.media

import app.model.LoadStatus
import app.state.StatusStates
import app.ui3.CallbackHolder
import app.ui3.NavigationAction2
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** Shared zero-argument factory; [kind] selects what [invoke] produces. */
internal class LazyProvider(private val kind: Int) : () -> Any? {
    /**
     * The action is not stored; this constructor always yields kind 27, whose invoke returns Unit.
     */
    constructor(
        action: NavigationAction2
    ) : this(kind = 27)

    override fun invoke(): Any? = when (kind) {
        0 -> OkHttpClient.Builder().apply {
            a(
                30L, TimeUnit.SECONDS
            )
            b(
                30L, TimeUnit.SECONDS
            )
            c(30L)
            f = true
            cookieJar(HttpFetcher.cookieJar)
        }.build()

        // Kind 1 uses 2500 ms values and ContentFetcher's cookie jar, so its cookies stay apart
        // from kind 0's HttpFetcher jar.
        1 -> OkHttpClient.Builder().apply {
            a(2500L, TimeUnit.MILLISECONDS)
            b(2500L, TimeUnit.MILLISECONDS)
            cookieJar(ContentFetcher.cookieJar)
        }.build()

        2 -> Unit
        3 -> Unit
        4 -> true
        5 -> {
            // This runs whatever callback CallbackHolder holds at the moment of invocation.
            CallbackHolder.callback.invoke()
            Unit
        }
        6 -> Unit
        7 -> Unit
        8 -> Unit
        9 -> Unit
        10 -> Unit
        11 -> 2
        12 -> Unit
        13 -> Unit
        14 -> Unit
        15 -> Unit
        16 -> Unit
        17 -> Unit
        18 -> g0.h_2.x(null)
        19 -> Unit
        20 -> u1.j_2(0L)
        21 -> u1.j_2(0L)
        22 -> Se.D_2.b
        23 -> Se.w_2.b
        24 -> Se.t_2.b
        25 -> Se.A_2.b
        26 -> Se.g_2.b
        27 -> Unit

        // Kind 28 marks primaryStatus FAILED; any other unlisted kind, such as 29 or -1, reaches
        // else and marks secondaryStatus instead.
        28 -> {
            StatusStates.primaryStatus.value = LoadStatus.FAILED
            Objects.toString(StatusStates.primaryStatus.value)
            Unit
        }

        else -> {
            StatusStates.secondaryStatus.value = LoadStatus.FAILED
            Unit
        }
    }
}
