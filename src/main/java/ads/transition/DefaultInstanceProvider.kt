/*
 * Supplies the main-thread coroutine dispatcher, Dispatchers.Main, each time it is invoked.
 */
package ads.transition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

internal object DefaultInstanceProvider : () -> MainCoroutineDispatcher {

    override fun invoke(): MainCoroutineDispatcher = Dispatchers.Main
}
