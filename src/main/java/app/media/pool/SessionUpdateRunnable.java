/*
 * Posts a position, track id and value to a dispatcher's queue as event 1006. The kind field
 * decides how obj is read: kind 0 treats it as a HandlerHolder and uses its SessionManager2, while
 * any other kind treats it as a ViewDispatcher and uses its EventDispatcher. The type of obj must
 * match kind for the cast to succeed.
 */
package app.media.pool;

import session.SessionHandle;
import session.SessionManager2;

import app.dispatch.EventDispatcher;
import app.dispatch.EventHandle;
import app.dispatch.ListHolder;
import app.dispatch.PostRunnable;

import app.network.ViewDispatcher;

import collect.ListBase;
import collect.ListUtils;

import ads.mediation.MediaRef;

import media.SourceKey;

public final class SessionUpdateRunnable implements Runnable {
    public final Object obj;
    public final int position;
    public final long trackId;

    public final long value;

    public final int kind;

    public SessionUpdateRunnable(Object obj, int position, long trackId, long value, int kind) {
        this.position = position;
        this.trackId = trackId;
        this.value = value;
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SessionManager2 sessionManager2 = ((HandlerHolder) this.obj).session;
                ListHolder listHolder = sessionManager2.queue;
                // The handle is built from the head of the queue without removing it, or from null
                // when the queue is empty.
                SessionHandle handle = sessionManager2.createHandle(((ListBase) listHolder.items).isEmpty() ? null : (MediaRef) ListUtils.peek((ListBase) listHolder.items));
                // The PostRunnable carries a trailing 1 here and a 0 in the other branch, which
                // marks which path created it.
                sessionManager2.send(handle, 1006, new PostRunnable(handle, this.position, this.trackId, this.value, 1));
                break;
            default:
                EventDispatcher eventDispatcher = ((ViewDispatcher) this.obj).dispatcher;
                ListHolder listHolder2 = eventDispatcher.queue;
                // Mirrors the session branch, but peeks a SourceKey from the dispatcher's queue
                // instead of a MediaRef.
                EventHandle eventHandle = eventDispatcher.createHandle(((ListBase) listHolder2.items).isEmpty() ? null : (SourceKey) ListUtils.peek((ListBase) listHolder2.items));
                eventDispatcher.send(eventHandle, 1006, new PostRunnable(eventHandle, this.position, this.trackId, this.value, 0));
                break;
        }
    }
}
