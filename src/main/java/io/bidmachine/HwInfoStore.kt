/*
 * Reads and writes hardware-info strings through ColorMath; get and put build the same key from
 * "hw_info_", the caller's key, manufacturer and model.
 */
package io.bidmachine

import android.content.Context
import android.os.Build
import prefs.ColorMath

object HwInfoStore {

    @JvmField
    val deviceKey: String = Build.MANUFACTURER + Build.MODEL

    @JvmStatic
    fun getHwInfo(context: Context, key: String): String? {
        // For key "gpu", the stored key is "hw_info_gpu" followed by manufacturer and model.
        val prefKey = key + deviceKey
        return ColorMath.getString(
            kotlin.jvm.internal.r_2.e(context),
            "hw_info_" + prefKey,
        )
    }

    @JvmStatic
    fun putHwInfo(context: Context, key: String, value: String?) {
        val prefKey = key + deviceKey
        ColorMath.putString(
            kotlin.jvm.internal.r_2.e(context),
            "hw_info_" + prefKey,
            value,
        )
    }
}
