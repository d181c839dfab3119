/*
 * Thread pool executor usable in try-with-resources: close shuts it down and blocks until every
 * queued and running task has finished.
 */
package io.bidmachine;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BidThreadPoolExecutor extends ThreadPoolExecutor implements AutoCloseable {

    /**
     * Volatile field for a shared executor. Nothing in this class assigns it.
     */
    public static volatile BidThreadPoolExecutor instance;

    public BidThreadPoolExecutor(int corePoolSize,
                                 int maximumPoolSize,
                                 long keepAliveTime,
                                 TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    // Shuts down and waits for termination; if interrupted while waiting, stops running tasks
    // once and restores the interrupt flag afterwards
    @Override
    public final void close() {
        // Returns at once when this executor is the common ForkJoinPool, leaving that pool
        // running.
        if ((Object) this == ForkJoinPool.commonPool()) {
            return;
        }

        boolean terminated = this.isTerminated();
        if (!terminated) {
            this.shutdown();
            boolean interrupted = false;
            while (!terminated) {
                try {
                    // Waits in one-day slices until termination. A long wait only repeats the loop
                    // and never gives up.
                    terminated = this.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        this.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
