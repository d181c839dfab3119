package app.facebook

import Ge.O_2
import Ge.P_2
import Ge.k
import android.content.Context
import androidx.lifecycle.Z_2
import wa.c_2

class FacebookViewModel(
    val context: Context,
    val facebookRepository: c_2
) : Z_2() {

    /**
     * Each holder is paired with the wrapper declared right after it; events and errors use
     * identical k.a arguments.
     */
    val loading = k.b(false)

    val loadingState = P_2(loading)

    val events = k.a<Any?>(1, 5, null)

    val eventsFlow = O_2(events)

    val errors = k.a<Any?>(1, 5, null)

    val errorsFlow = O_2(errors)

    val result = k.b<Any?>(null)

    val resultState = P_2(result)

    val selection = k.b<Any?>(null)

    val selectionState = P_2(selection)
}
