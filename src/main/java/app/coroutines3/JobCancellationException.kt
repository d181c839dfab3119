package app.coroutines3

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable

class JobCancellationException(
    message: String,
    cause: Throwable?,
    job: Job?
) : CancellationException(message) {
    /**
     * The job is not serialized.
     */
    @Transient
    val job: Job? = job

    init {
        if (cause != null) initCause(cause)
    }

    /**
     * The stack trace is left empty, so creating this exception does not capture a trace.
     */
    override fun fillInStackTrace(): Throwable? {
        stackTrace = emptyArray()
        return this
    }

    /**
     * A null job compares as NonCancellable, so two null-job exceptions with the same message and cause
     * are equal. hashCode uses the same substitution.
     */
    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException &&
                other.message == message &&
                (other.job ?: NonCancellable) == (job ?: NonCancellable) &&
                other.cause == cause

    override fun hashCode(): Int =
        (((message!!.hashCode() * 31) + (job ?: NonCancellable).hashCode()) * 31) + (cause?.hashCode() ?: 0)

    override fun toString(): String =
        "${super.toString()}; job=${job ?: NonCancellable}"
}
