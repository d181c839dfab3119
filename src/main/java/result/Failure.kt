package result

/** A failed Result whose exception carries [message]. */
fun <T> failure(message: String): Result<T> = Result.failure(IllegalStateException(message))
