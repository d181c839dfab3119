/*
 * Forwards its argument to a wrapped callback, with caseIndex choosing how the argument is cast,
 * stored or changed first. Cases 0 and 1 save a native ad into NativeAdStore before reporting
 * LOADED. Cases 5 to 7 ignore the incoming SortOrder value and pass a fixed one. Case 25 uses
 * loadingVisible as a guard. Most cases return Unit; case 2 returns the argument, and the default
 * case returns whatever the callback returns.
 */
package ads

import app.model.DownloadRequest2
import app.model.LoadState
import app.model.SortOrder
import app.state.DownloadUiState
import app.ui2.loadingVisible
import com.google.android.gms.ads.nativead.NativeAd

// Small callback wrappers around one function, selected by caseIndex
class CallbackAdapter(private val callback: (Any?) -> Any?, private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(param1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // The nullable cast lets a null ad be stored, and LOADED is reported either way.
                NativeAdStore.primaryNativeAd = param1 as NativeAd?
                callback(LoadState.LOADED)
                Unit
            }
            1 -> {
                NativeAdStore.secondaryNativeAd = param1 as NativeAd?
                callback(LoadState.LOADED)
                Unit
            }
            2 -> {
                callback(param1)
                // Returning the argument itself makes this case a pass-through, unlike the
                // branches that return Unit.
                param1
            }
            3 -> {
                callback(param1 as Boolean)
                Unit
            }
            4, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24, 26, 28 -> {
                callback(param1 as String)
                Unit
            }
            5 -> {
                // The cast only checks the type; the value passed on is fixed for each case: DATE
                // here, NAME in 6 and SIZE in 7.
                param1 as SortOrder
                callback(SortOrder.DATE)
                Unit
            }
            6 -> {
                param1 as SortOrder
                callback(SortOrder.NAME)
                Unit
            }
            7 -> {
                param1 as SortOrder
                callback(SortOrder.SIZE)
                Unit
            }
            8 -> {
                callback(param1 as DownloadUiState)
                Unit
            }
            9, 10 -> {
                callback(param1 as Float)
                Unit
            }
            11, 16, 27 -> {
                callback(param1 as DownloadRequest2)
                Unit
            }
            25 -> {
                val route = param1 as String?
                if (!loadingVisible.value) {
                    loadingVisible.value = true
                    callback(route)
                }
                Unit
            }
            else -> {
                // Alternating key/value entries become a map
                val values = param1 as List<*>
                val dataMap = LinkedHashMap<String, Any?>()
                // For example, ["a", 1, "b"] has size 3 and throws, while ["a", 1, "b", 2] gives
                // {a=1, b=2} in insertion order.
                if (values.size % 2 != 0) {
                    throw IllegalStateException("non-zero remainder")
                }
                for (index in 0 until values.size step 2) {
                    // A repeated key overwrites the earlier value but keeps its first position in
                    // the map.
                    dataMap[values[index] as String] = values[index + 1]
                }
                callback(dataMap)
            }
        }
    }
}
