// Not compiled yet (src/test/java): a method of DownloadEngineTest (same fixtures). It passed in one run and failed
// in another: the resumed request once started below the length kept at pause (line "slowRequestStarts.last() >= kept").
// To be settled before it joins src/test/kotlin again.
    @Test
    fun pausedDownloadResumesFromItsPartialFile() = runBlocking {
        val url = "http://127.0.0.1:${server.address.port}/slow.bin"
        val manager = DownloadManager2.getInstance()
        manager.createTasks(arrayOf(DownloadRequest(baseUrl = null, url = url, fileName = "slow.bin")))
        val running = awaitTask { File(it.tempFilePath).length() > 0 }

        BatchSuspendAction(manager.controller, listOf(running.id), null, 0).run()
        val paused = awaitTask(DownloadStatus.PAUSED)
        assertEquals(DownloadStatus.PAUSED, paused.status)
        val kept = File(paused.tempFilePath).length()
        assertTrue(kept in 1 until slowSize)

        manager.resumeTasks(longArrayOf(paused.id))
        val task = awaitTask()
        assertEquals(task.error, DownloadStatus.COMPLETED, task.status)
        assertArrayEquals(body.copyOf(slowSize), File(task.filePath).readBytes())
        // The second request asked only for the bytes after the kept ones.
        assertTrue(slowRequestStarts.last() >= kept)
    }

