/*
 * Pairs a selection's start and end tasks with whether the handles crossed.
 */
package app.actions.dispatch

data class Selection(
    val start: ImdbFetchTask,
    val end: ImdbFetchTask,
    val handlesCrossed: Boolean,
)
