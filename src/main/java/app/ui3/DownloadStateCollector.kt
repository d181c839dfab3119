/*
 * Handles each value passed to b in one of several ways, chosen by the integer kind, and reads
 * item and other as whatever types that branch needs. Kind 0 keeps the completed tasks whose
 * source matches the selected platform and publishes them into a state holder. Kind 1 keeps a
 * running interaction list and turns it into bit flags. Kind 2 either animates toward a new offset
 * or sets it directly. Kinds 3 and 4 react to interaction values on a node, and any other kind
 * forwards the value. A field of the wrong type throws ClassCastException at its cast.
 */
package app.ui3

import app.ui3.ClickAction
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import java.util.Locale

class DownloadStateCollector(
    val item: Any?,
    val kind: Int,
    val other: Any?
) : Ge.j_2<Any?> {
    override suspend fun b(value: Any?) {
        when (kind) {

            0 -> {
                // Keeps the completed downloads of the selected platform
                val tasks = value as List<*>
                val completed = other as g0.b0_2<Any?>
                val platform = item as ClickAction
                val list = ArrayList<Any?>()
                for (element in tasks) {
                    val entity = element as DownloadTaskEntity
                    if (entity.status == DownloadStatus.COMPLETED) {
                        // Both sides are lowercased with Locale.ROOT, so the match ignores case
                        // without depending on the device locale; for example, a source of "Abc"
                        // matches a platform named ABC.
                        val source = entity.source.toString().lowercase(Locale.ROOT)
                        val platformName = platform.name.lowercase(Locale.ROOT)
                        if (source == platformName) {
                            list.add(element)
                        }
                    }
                }
                // Every emission replaces the state value with a new list, so an empty list is
                // published when no task matches.
                completed.value = list
            }

            1 -> {
                val interaction = value as E.h_2
                val target = other as P.a0_2
                val interactions = item as v.H_2
                // Values of type f_2, d_2 and l are appended with interactions.a. For g_2, e_2,
                // m_2 and k, their field a is passed to interactions.j instead. Any other type
                // leaves the list as it is.
                if (interaction !is E.f_2 && interaction !is E.d_2 && interaction !is E.l) {
                    if (interaction is E.g_2) {
                        interactions.j(interaction.a)
                    } else if (interaction is E.e_2) {
                        interactions.j(interaction.a)
                    } else if (interaction is E.m_2) {
                        interactions.j(interaction.a)
                    } else if (interaction is E.k) {
                        interactions.j(interaction.a)
                    }
                } else {
                    interactions.a(interaction)
                }
                val content = interactions.a
                val size = interactions.b
                // The flags are rebuilt from the first b entries of the list each time: f_2 sets
                // 2, d_2 sets 1 and l sets 4, so a list holding one d_2 and one l yields 5.
                var flags = 0
                for (index in 0 until size) {
                    val current = content[index] as E.h_2
                    if (current is E.f_2) {
                        flags = flags or 2
                    } else if (current is E.d_2) {
                        flags = flags or 1
                    } else if (current is E.l) {
                        flags = flags or 4
                    }
                }
                target.b.j(flags)
            }

            2 -> {
                val offset = (value as C0.b_2).a
                val animatable = item as y.c_2
                // Animate only when both offsets are specified and the vertical position changed
                if (((animatable.d() as C0.b_2).a and 0x7fffffff7fffffffL) != 9205357640488583168L
                    && (offset and 0x7fffffff7fffffffL) != 9205357640488583168L
                    && Float.fromBits(((animatable.d() as C0.b_2).a and 0xffffffffL).toInt())
                    != Float.fromBits((offset and 0xffffffffL).toInt())
                ) {
                    // Both float comparisons read only the low 32 bits of each packed value. The
                    // animated path builds Q0.O_2 from the animatable and the new offset and hands
                    // it to De.G_2.A with the scope held in other.
                    De.G_2.A(other as De.D_2, null, null, Q0.O_2(animatable, offset, null, 2), 3)
                } else {
                    // When either masked value equals the compared constant, or the low halves are
                    // equal, the offset is set at once without animating.
                    animatable.e(C0.b_2(offset))
                }
            }

            3 -> {
                val interaction = value as E.h_2
                val node = item as c0.a_2
                if (interaction is E.l) {
                    // node.h is built from node.g on first use and then cached, so later E.l
                    // values reuse the same container.
                    var container = node.h
                    if (container == null) {
                        container = k0.a_2.h(node.g)
                        node.h = container
                    }
                    val host = container!!.a(node)
                    host.b(
                        interaction, node.c, node.k, node.l, (node.e.value as D0.w_2).a,
                        (node.f.value as c0.e_2).d, node.m
                    )
                    // The host is kept in node.i so that a later E.m_2 or E.k can call d on it; if
                    // no host was stored, that call is skipped.
                    node.i.value = host
                } else if (interaction is E.m_2) {
                    val host = node.i.value as c0.i_2?
                    host?.d()
                } else if (interaction is E.k) {
                    val host = node.i.value as c0.i_2?
                    host?.d()
                } else {
                    // Every other interaction type is forwarded to node.b together with the scope
                    // taken from other.
                    val scope = other as De.D_2
                    node.b.b(interaction, scope)
                }
            }

            4 -> {
                val interaction = value as E.h_2
                val pressCount = item as kotlin.jvm.internal.H_2
                // pressCount persists across calls. E.l raises it, and E.m_2 or E.k lower it;
                // pressed stays true while the count is above zero. For example, two E.l followed
                // by one E.m_2 leave 1, so pressed stays true.
                var pressed = true
                if (interaction is E.l) {
                    pressCount.a++
                } else if (interaction is E.m_2) {
                    pressCount.a--
                } else if (interaction is E.k) {
                    pressCount.a--
                }
                if (pressCount.a <= 0) {
                    pressed = false
                }
                val node = other as d0.f2
                // node.q and W0.m_2.j(node) are touched only when the flag flips, so repeated
                // values with the same outcome do nothing.
                if (node.q != pressed) {
                    node.q = pressed
                    W0.m_2.j(node)
                }
            }

            else -> {
                // For any other kind, the value, item and other are cast and the work is delegated
                // to item.b.
                val state = value as t3.c_2
                (item as t3.f_2).b(other as x3.p_2, state)
            }
        }

    }
}
