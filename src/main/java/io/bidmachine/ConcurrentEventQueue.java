/*
 * Gives a name to a raw, unbounded, thread-safe FIFO queue that adds nothing to
 * ConcurrentLinkedQueue.
 */
package io.bidmachine;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConcurrentEventQueue extends ConcurrentLinkedQueue {}
