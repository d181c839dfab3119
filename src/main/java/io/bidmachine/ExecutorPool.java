/*
 * Thread pool whose submit behaviour is fixed by the constructor that built it. The five-argument
 * constructor keeps the standard submit. The thread-factory constructor wraps each PendingTask in
 * a FutureTaskWrapper. The fixed-size constructor queues jobs in a PriorityBlockingQueue wrapped
 * as PriorityFutureTask. The static instance is volatile, so a pool published by one thread is
 * visible to the others.
 */
package io.bidmachine;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import concurrent.FutureTaskWrapper;
import concurrent.PendingTask;
import jobs.PriorityJob;
import queue.PriorityFutureTask;
import workers.WorkerThreadFactory;

public final class ExecutorPool extends ThreadPoolExecutor {
    public static volatile ExecutorPool instance;
    // Selects how submit() wraps the given task
    public final int type;

    public ExecutorPool(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.type = 0;
    }

    /**
     * The maximum is raised first because the core size may not exceed the maximum. For example,
     * going from 4 to 8, setting the core size to 8 while the maximum is still 4 would throw
     * IllegalArgumentException. Setting the maximum last also lowers it when the new size is
     * smaller.
     */
    public void setPoolSize(int newPoolSize) {
        if (newPoolSize > getMaximumPoolSize()) {
            setMaximumPoolSize(newPoolSize);
        }
        setCorePoolSize(newPoolSize);
        setMaximumPoolSize(newPoolSize);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        switch (type) {
            case 1: {
                // These casts are unchecked, so a runnable of the wrong type throws
                // ClassCastException before anything is queued.
                FutureTaskWrapper task = new FutureTaskWrapper((PendingTask) runnable);
                execute(task);
                return task;
            }
            case 2: {
                PriorityFutureTask task = new PriorityFutureTask((PriorityJob) runnable);
                execute(task);
                return task;
            }
            default:
                return super.submit(runnable);
        }
    }

    public ExecutorPool(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.type = 1;
    }

    public ExecutorPool(int poolSize, WorkerThreadFactory threadFactory) {
        // Core and maximum sizes are equal and keep-alive is zero, so the pool stays a fixed size.
        // The priority queue is unbounded, so extra tasks wait rather than being rejected.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(), threadFactory);
        this.type = 2;
    }
}
