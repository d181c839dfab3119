package handlers

import android.os.Handler
import android.os.Looper

/** A main-thread handler owned by [target]; [kind] tells its owners' handlers apart. */
class UiHandler(val target: Any, looper: Looper, val kind: Int) : Handler(looper)
