/*
 * Named holder for a response loader's RunLoopState, with its own logger tagged AdResponseLoader.
 * loadTask starts as null.
 */
package io.bidmachine;

import core.NamedLogger;
import state.RunLoopState;

public final class ResponseLoader {

    public final NamedLogger logger = new NamedLogger("AdResponseLoader");

    public final String loaderName;

    public ResponseLoader(String loaderName) {
        this.loaderName = loaderName;
    }

    public RunLoopState loadTask;

}
