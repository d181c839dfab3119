package windowstate

/**
 * State handed from the language screen to the recreate transition (ActivityState.startTransition);
 * the transition only carries it into the snapshot, no caller reads a member.
 */
class InsetsState
