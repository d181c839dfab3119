/*
 * Clears a JobRunner's composing region by setting both composition bounds to -1; all instances
 * are equal and share one hash code.
 */
package app.support2

class FinishComposingTextCommand() : FailHandler {
    constructor(i: Int) : this()

    override fun apply(e: JobRunner) {
        e.compositionStart = -1
        e.compositionEnd = -1
    }

    override fun equals(other: Any?): Boolean =
        other is FinishComposingTextCommand

    override fun hashCode(): Int =
        FinishComposingTextCommand::class.hashCode()

    override fun toString(): String =
        "FinishComposingTextCommand()"
}
