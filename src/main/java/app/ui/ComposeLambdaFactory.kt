/*
 * Dispatches each call on the constructor-fixed kind to one of nineteen behaviours (kinds 0
 * through 18); any other kind returns the second argument unchanged. Kinds 1, 7 and 10 to 16 treat
 * the receiver as a composer and the value as Int flags, then either emit one piece of content or
 * call R. Kinds 5 and 6 build from a type list, 9 hashes a file path, and 17 flattens a language
 * item into a map. Kind 18 copies the non-empty maps from a scatter table into the holder's saved
 * map. No state is kept between calls, and a receiver or value of the wrong type makes the casts
 * throw ClassCastException.
 */
package app.ui

import app.ui.compose.LanguageItem
import java.io.File

/** Two-argument lambdas for Compose content, savers and serializer caches, selected by [kind]. */
class ComposeLambdaFactory(val kind: Int) : Function2<Any?, Any?, Any?> {

    // The first argument is ignored; only [kind] selects the lambda.
    constructor(ignored: Int, kind: Int) : this(kind)

    /**
     * Each branch casts its arguments for its own kind only, so a caller must pass exactly the
     * types that kind expects.
     */
    override operator fun invoke(receiver: Any?, value: Any?): Any? = when (kind) {
        0 -> (value as s1.r_2).a
        1 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            // The second argument is true unless the two low flag bits equal 2: flags 2 or 6 give
            // false, while flags 0, 1 or 3 give true. When O returns false, nothing is emitted and
            // R runs instead.
            if (composer.O(flags and 1, flags and 3 != 2)) {
                val size = o8.v_2.q(16, composer)
                G.c_2.c(composer, G.l0_2.c(w0.n_2.a, size))
            } else {
                composer.R()
            }
            Unit
        }
        // Recomposition with the changed flags forced.
        2 -> {
            // The value argument is ignored here, as in kinds 3, 4 and 8; only the receiver is
            // used.
            gb.c_2.m(g0.g_2.W(1), receiver as g0.I_2)
            Unit
        }
        3 -> {
            gb.c_2.n(g0.g_2.W(1), receiver as g0.I_2)
            Unit
        }
        4 -> {
            gb.c_2.q(g0.g_2.W(1), receiver as g0.I_2)
            Unit
        }
        5 -> {
            val clazz = receiver as Xe.c_2
            val types = value as List<*>
            // The `!!` throws NullPointerException if G returns null for this type list.
            val serializers = o8.v_2.G(tf.a_2.a, types, true)!!
            o8.v_2.w(clazz, serializers, L.b_2(types, 1))
        }
        6 -> {
            val clazz = receiver as Xe.c_2
            val types = value as List<*>
            val serializers = o8.v_2.G(tf.a_2.a, types, true)!!
            // Differs from kind 5 only in passing 2 instead of 1 to b_2 and in wrapping a non-null
            // result with x; a null result stays null.
            o8.v_2.w(clazz, serializers, L.b_2(types, 2))?.let { r5.a_2.x(it) }
        }
        7 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                nb.b_2.b(0, composer)
            } else {
                composer.R()
            }
            Unit
        }
        8 -> {
            nb.b_2.b(g0.g_2.W(1), receiver as g0.I_2)
            Unit
        }
        // Two File objects with the same absolute path give the same Int, even if they were built
        // from different relative paths.
        9 -> (value as File).absolutePath.hashCode()
        10 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                // The size passed for this content is 22, where kind 1 passes 16.
                val painter = gb.c_2.Q(2131231144, 0, composer)
                val tint = com.bumptech.glide.f_2.j(2131100774, composer)
                val colorFilter = D0.p_2(tint, 5)
                val size = o8.v_2.q(22, composer)
                A.u_2.b(painter, "Copy", G.l0_2.i(w0.n_2.a, size), null, null, 0.0f, colorFilter, composer, 56, 56)
            } else {
                composer.R()
            }
            Unit
        }
        11 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                A.u_2.b(gb.c_2.Q(2131231157, 0, composer), "Download", null, null, null, 0.0f, null, composer, 56, 124)
            } else {
                composer.R()
            }
            Unit
        }
        12 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                d0.P_2.a(gb.c_2.Q(2131231123, 0, composer), "Close", null, D0.x_2.i, composer, 3128, 4)
            } else {
                composer.R()
            }
            Unit
        }
        13 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                d0.P_2.a(gb.c_2.Q(2131231122, 0, composer), "Close", null, D0.x_2.e, composer, 3128, 4)
            } else {
                composer.R()
            }
            Unit
        }
        14 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                d0.P_2.a(
                    gb.c_2.Q(2131231124, 0, composer),
                    null,
                    null,
                    com.bumptech.glide.f_2.j(2131100774, composer),
                    composer,
                    56,
                    4,
                )
            } else {
                composer.R()
            }
            Unit
        }
        15 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                val modifier = G.l0_2.i(w0.n_2.a, 50f)
                A.u_2.b(gb.c_2.Q(2131231735, 0, composer), "share ic", modifier, null, null, 0.0f, null, composer, 440, 120)
            } else {
                composer.R()
            }
            Unit
        }
        16 -> {
            val composer = receiver as g0.I_2
            val flags = value as Int
            if (composer.O(flags and 1, flags and 3 != 2)) {
                val modifier = G.l0_2.i(w0.n_2.a, 50f)
                A.u_2.b(gb.c_2.Q(2131231157, 0, composer), "download btn", modifier, null, null, 0.0f, null, composer, 440, 120)
            } else {
                composer.R()
            }
            Unit
        }
        17 -> {
            // A null item yields an empty map rather than null, so callers always get a map back.
            val item = value as LanguageItem?
            if (item != null) {
                mapOf("name" to item.name, "code" to item.code, "flag" to item.flag)
            } else {
                emptyMap<String, Any?>()
            }
        }
        // Saves every registry's values; keys whose registry has nothing to save are dropped.
        18 -> {
            val holder = value as t0.d_2
            @Suppress("UNCHECKED_CAST")
            val saved = holder.a as MutableMap<Any?, Any?>
            val registries = holder.b
            val keys = registries.b
            val values = registries.c
            val groupControl = registries.a
            val lastIndex = groupControl.size - 2
            for (groupIndex in 0..lastIndex) {
                var controlWord = groupControl[groupIndex]
                // A group is entered unless every byte has its high bit set and its lowest bit
                // clear. For example, a word made of eight 0x80 bytes matches the mask exactly and
                // is skipped.
                if (controlWord.inv().shl(7) and controlWord and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    // The result is 8 for every group before lastIndex and 7 for the last one.
                    // With a control array of size 3, lastIndex is 1, so group 0 gives 8 - 0 = 8
                    // and group 1 gives 8 - 1 = 7.
                    val groupSize = 8 - ((groupIndex - lastIndex).inv().ushr(31))
                    for (slotIndex in 0 until groupSize) {
                        // Only a byte below 0x80 counts as occupied. The word is shifted right by
                        // 8 afterwards, so each slot in turn is read from the low byte.
                        if (controlWord and 0xffL < 128L) {
                            // Slot index is group times 8 plus position; for example, group 2,
                            // position 3 gives slot 19.
                            val index = (groupIndex shl 3) + slotIndex
                            val key = keys[index]
                            val map = (values[index] as t0.f_2).d()
                            // Removing the key keeps an earlier entry for an emptied registry from
                            // surviving in the shared saved map.
                            if (map.isEmpty()) {
                                saved.remove(key)
                            } else {
                                saved[key] = map
                            }
                        }
                        controlWord = controlWord shr 8
                    }
                    // A short group can only be the last one, so the scan stops there.
                    if (groupSize != 8) break
                }
            }
            // An empty result becomes null, so the caller gets either null or a non-empty map.
            if (saved.isEmpty()) null else saved
        }
        else -> value
    }
}
