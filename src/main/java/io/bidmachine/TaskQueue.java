/*
 * Raw, unbounded, thread-safe queue with no behavior beyond ConcurrentLinkedQueue.
 */
package io.bidmachine;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue extends ConcurrentLinkedQueue {
}
