/*
 * Shows or hides an ad and cleans up after a transition. hide and show require an
 * AdVisibilityState under key and post a NativeAdComposable, passing 0 for hide and 1 for show. If
 * either check fails, they report it and call onPopBack themselves. Once the transition has
 * reached its target, completeTransitions hands each visible entry to the navigator and strips
 * entryOrder by editing its metadata words in place.
 */
package app.jobs

import G2.H_2
import G2.k
import H2.i_2
import app.jobs.AdLoader2
import app.container.AdContainer
import app.result.ConfigUtils
import app.visibility.AdVisibilityState
import app.webbridge.BridgeCallback
import g0.X0_2
import v.G_2
import v.S_2
import y.y0_2

class VisibilityCommand(
    private val config: ConfigFlag,
    private val key: String,
) {
    suspend fun hide(
        onPopBack: BridgeCallback,
        container: AdContainer,
        playbackCommand: BridgeCallback,
    ) {
        // Read the raw config
        val raw = config.lookup(key)
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "hide",
                typeKey = key,
            )
            // onPopBack runs here even though nothing is posted. On success it is handed to
            // NativeAdComposable instead of being called here.
            onPopBack.invoke()
            return
        }

        // Convert the raw config to an adVisibility implementation
        val adVisibility = ConfigUtils.castOrNull(
            AdVisibilityState::class.java,
            raw,
        )
        if (adVisibility == null) {
            val expectedType = AdVisibilityState::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "hide",
                typeKey = key,
                expectedType = expectedType,
            )
            onPopBack.invoke()
            return
        }

        // Hide the ad
        AdLoader2.post(
            NativeAdComposable(
                adVisibility,
                onPopBack,
                container,
                playbackCommand,
                0,
            ),
        )
    }

    suspend fun show(
        onPopBack: BridgeCallback,
        container: AdContainer,
        playbackCommand: BridgeCallback,
    ) {
        // Read the raw config
        val raw = config.lookup(key)
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "show",
                typeKey = key,
            )
            onPopBack.invoke()
            return
        }

        // Convert the raw config to an adVisibility implementation
        val adVisibility = ConfigUtils.castOrNull(
            AdVisibilityState::class.java,
            raw,
        )
        if (adVisibility == null) {
            val expectedType = AdVisibilityState::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "show",
                typeKey = key,
                expectedType = expectedType,
            )
            onPopBack.invoke()
            return
        }

        // Show the ad
        AdLoader2.post(
            NativeAdComposable(
                adVisibility,
                onPopBack,
                container,
                playbackCommand,
                1,
            ),
        )
    }

    /**
     * Once the transition has settled on its target entry, marks every visible
     * entry as done and drops all order entries except the target's.
     */
    suspend fun completeTransitions(
        transitionState: y0_2,
        controller: H_2,
        entry: k,
        entryOrder: G_2,
        visibleEntries: X0_2,
        navigator: i_2,
    ) {
        val current = transitionState.a.v()
        val target = transitionState.d
        // Proceeds only when transitionState.a's value equals the target's value, and either the
        // call on controller.b.f returns null or the target is entry.
        if (current == target.value &&
            (controller.b.f.A() == null || target.value == entry)
        ) {
            @Suppress("UNCHECKED_CAST")
            for (visible in visibleEntries.value as List<k>) {
                navigator.b().c(visible)
            }

            // Walk the map's metadata groups and remove every key other than the target id
            val map: S_2 = entryOrder
            val metadata = map.a
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]
                    // A byte below 128 marks an occupied slot. This test skips a group only when
                    // every one of its eight bytes has the high bit set and bit 0 clear; for
                    // example, a group of all 0x80 bytes yields exactly the mask.
                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // Earlier groups have eight slots and the last has seven. When group
                        // equals lastGroup, 0.inv() ushr 31 is 1. For earlier groups the
                        // difference is negative, its inverse is non-negative, and the shift gives
                        // 0.
                        val slots = 8 - ((group - lastGroup).inv() ushr 31)
                        for (slot in 0 until slots) {
                            if ((word and 0xffL) < 128L) {
                                val index = (group shl 3) + slot
                                val mapKey = map.b[index]
                                // Keys are compared with the target's f field, so at most the
                                // target's own key survives the scan.
                                if (mapKey as String? != (target.value as k).f) {
                                    // Removal decrements the count in e, writes 254 into the
                                    // slot's byte and clears the key. Because 254 has its high bit
                                    // set, later scans no longer count the slot as occupied.
                                    map.e--
                                    val slotMetadata = map.a
                                    val capacity = map.d
                                    val wordIndex = index shr 3
                                    val shift = (index and 7) shl 3
                                    val updated =
                                        (slotMetadata[wordIndex] and (255L shl shift).inv()) or (254L shl shift)
                                    slotMetadata[wordIndex] = updated
                                    // Writes the same word at a second position derived from index
                                    // and capacity. With capacity 15, index 10 gives ((3 and 15) +
                                    // 7) shr 3 = 1, the word just written, while index 2 gives
                                    // ((-5 and 15) + 7) shr 3 = 2.
                                    slotMetadata[(((index - 7) and capacity) + (capacity and 7)) shr 3] = updated
                                    map.b[index] = null
                                }
                            }
                            // Brings the next slot's byte into the low eight bits that are tested
                            // above.
                            word = word shr 8
                        }
                        // Only the last group has fewer than eight slots, so this ends the scan
                        // right after that group.
                        if (slots != 8) {
                            break
                        }
                    }
                    if (group == lastGroup) {
                        break
                    }
                    group++
                }
            }
        }
    }
}
