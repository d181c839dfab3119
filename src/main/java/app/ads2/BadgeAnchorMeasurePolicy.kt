/*
 * Supplies an X_2 whose b method branches on kind. Kinds 0 to 14 share one path: read two
 * MutableStates, pass constraints, the scope's layout direction, measureState, the children and a
 * new map to outputState's f, split the returned Long into width and height, and give Z_2.C a
 * PlacementLambda that holds that same map. Any other kind, such as the one set by the second
 * constructor, picks the children tagged badge and anchor, calls Q on each, and returns scope.W
 * built from the anchor's result and a d0.c_2 holding all four states.
 */
package app.ads2

import A1.m_2
import A1.q_2
import U0.C_2
import U0.W_2
import U0.X_2
import U0.Y_2
import U0.Z_2
import androidx.compose.runtime.MutableState
import g0.i0_2
import u1.a_2

/**
 * The constructor decides which half of b runs: the first takes kind from its caller along with
 * q_2 and m_2 objects, and the second fixes kind and stores four i0_2 states.
 */
class BadgeAnchorMeasurePolicy : X_2 {
    /**
     * Branch selector for b: only 0 to 14 pick the shared f path, and every other value, negative
     * ones included, picks the badge path.
     */
    val kind: Int
    /**
     * On the f path it is only read, and its value is dropped; on the badge path it is cast to
     * i0_2 and handed to d0.c_2.
     */
    val inputState: MutableState<*>
    /**
     * Typed Any because it holds a q_2 from the first constructor or an i0_2 from the second; b
     * casts it to whichever type its branch needs.
     */
    val outputState: Any
    /**
     * Holds an m_2 or an i0_2 in the same way as outputState, and b casts it back according to
     * kind.
     */
    val measureState: Any
    /**
     * Handled like inputState: read and dropped on the f path, cast to i0_2 on the badge path.
     */
    val layoutPolicy: MutableState<*>

    /**
     * For kinds 0 to 14, the casts in b to q_2 and m_2 hold by these parameter types; any other
     * kind makes b cast all four stored values to i0_2 instead.
     */
    constructor(
        inputState: MutableState<*>,
        outputState: q_2,
        measureState: m_2,
        layoutPolicy: MutableState<*>,
        kind: Int
    ) {
        this.kind = kind
        this.inputState = inputState
        this.outputState = outputState
        this.measureState = measureState
        this.layoutPolicy = layoutPolicy
    }

    // Badge layout: all four states are float states
    constructor(
        inputState: i0_2,
        layoutPolicy: i0_2,
        outputState: i0_2,
        measureState: i0_2
    ) {
        // Fixed at 15, so b always takes the badge path for objects built here; the parameter
        // order puts layoutPolicy second, unlike the first constructor.
        this.kind = 15
        this.inputState = inputState
        this.layoutPolicy = layoutPolicy
        this.outputState = outputState
        this.measureState = measureState
    }

    /**
     * Keeps nothing between calls: each call builds its own map and result from the children list
     * and the packed constraints, and b itself never invokes the PlacementLambda it creates.
     */
    override fun b(
        scope: Z_2,
        list: List<W_2>,
        constraints: Long
    ): Y_2 {
        when (kind) {
            0 -> {
                // One fresh, empty map per call. The same instance goes to f and to the
                // PlacementLambda below, so whatever the map holds once f returns is what
                // PlacementLambda later passes to e.
                val placements = LinkedHashMap<Any?, Any?>()
                // The value is dropped and only the read matters: under Compose's snapshot system,
                // a read inside an observed scope lets that scope be notified when this state
                // changes.
                inputState.value
                // outputState is cast here and again for PlacementLambda, so f and the later e
                // call go to the same q_2 object.
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                // Read for the same reason as inputState, but only after f returns, so if f
                // throws, this read does not happen.
                layoutPolicy.value
                // The Long packs two Ints: the upper 32 bits become width and the lower 32 bits
                // become height. For example, 0x00000064_00000032 gives width 100 and height 50,
                // and a half with its top bit set comes out negative.
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                // The PlacementLambda is stored in the result, not run here; kind becomes its
                // caseIndex, which does not change the call it makes.
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 0)
                )
            }

            // Kinds 1 to 14 repeat kind 0 step for step; the only difference is the caseIndex
            // handed to PlacementLambda.
            1 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 1)
                )
            }

            2 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 2)
                )
            }

            3 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 3)
                )
            }

            4 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 4)
                )
            }

            5 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 5)
                )
            }

            6 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 6)
                )
            }

            7 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 7)
                )
            }

            8 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 8)
                )
            }

            9 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 9)
                )
            }

            10 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 10)
                )
            }

            11 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 11)
                )
            }

            12 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 12)
                )
            }

            13 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 13)
                )
            }

            // Last numbered branch; 15, as set by the second constructor, and any other value fall
            // to else.
            14 -> {
                val placements = LinkedHashMap<Any?, Any?>()
                inputState.value
                val result = (outputState as q_2).f(
                    constraints,
                    scope.layoutDirection,
                    measureState as m_2,
                    list,
                    placements
                )
                layoutPolicy.value
                val width = (result shr 32).toInt()
                val height = (result and 0xFFFFFFFFL).toInt()
                return Z_2.C(
                    scope,
                    width,
                    height,
                    PlacementLambda(outputState as q_2, list, placements, 14)
                )
            }

            else -> {
                // first throws NoSuchElementException if no child's C_2.i value equals badge, so
                // list must contain such a child; when several match, the earliest one is used.
                val badgeMeasurable = list.first { C_2.i(it) == "badge" }
                // The badge child gets constraints built by a_2.a from the incoming ones with
                // these fixed arguments, while the anchor child below gets the incoming
                // constraints unchanged.
                val badgePlaceable = badgeMeasurable.Q(a_2.a(constraints, 0, 0, 0, 0, 11))

                // Same rule as for the badge: at least one child must report anchor, and the first
                // match wins.
                val anchorMeasurable = list.first { C_2.i(it) == "anchor" }
                val anchorPlaceable = anchorMeasurable.Q(constraints)

                // a0 is asked for two keys, U0.c_2.a and U0.c_2.b, on the anchor result only; both
                // values go to scope.W in a map under the same keys.
                val anchorBaseline = anchorPlaceable.a0(U0.c_2.a)
                val anchorRight = anchorPlaceable.a0(U0.c_2.b)

                // The first two arguments are the anchor result's a and b. The badge result is
                // used only inside d0.c_2, which also gets scope, the anchor result and all four
                // fields cast to i0_2, so every field must hold an i0_2 on this path.
                return scope.W(
                    anchorPlaceable.a,
                    anchorPlaceable.b,
                    mapOf(
                        U0.c_2.a to anchorBaseline,
                        U0.c_2.b to anchorRight
                    ),
                    d0.c_2(
                        badgePlaceable,
                        scope,
                        anchorPlaceable,
                        inputState as i0_2,
                        layoutPolicy as i0_2,
                        outputState as i0_2,
                        measureState as i0_2
                    )
                )
            }
        }
    }
}
