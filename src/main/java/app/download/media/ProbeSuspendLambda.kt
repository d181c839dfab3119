package app.download.media

// Runs a probe while holding one of the classifier's semaphore permits.
internal suspend fun probeSuspendLambda(generation: Int, block: suspend (Int) -> Unit) {
    val semaphore = MediaClassifier.semaphore
    semaphore.acquire()
    try {
        block.invoke(generation)
    } finally {
        // Released in finally, so a failing or cancelled probe frees its permit.
        semaphore.release()
    }
}
