/*
 * Bundles a Handler with a SessionManager2 and a mutable isRegistered flag, which starts false.
 */
package app.media.pool;

import android.os.Handler;

import session.SessionManager2;

public final class HandlerHolder {

    public final Handler handler;

	public final SessionManager2 session;

    public boolean isRegistered;

    public HandlerHolder(Handler handler, SessionManager2 sessionManager2) {
        this.handler = handler;
        this.session = sessionManager2;
    }
}
