/*
 * Holds a single FailHandler reference that is set once at construction.
 */
package app.media.pool;

public final class ServiceHolder {

    public final FailHandler handler;

    public ServiceHolder(FailHandler helper) {
        this.handler = helper;
    }
}
