package net;

import timing.TimeoutTask;

// Cancels the owner once the timeout fires.
public final class CancelDelegate extends TimeoutTask {
    public final AppConfig canceller;

    public CancelDelegate(AppConfig canceller) {
        this.canceller = canceller;
    }

    @Override
    public final void onTimeout() {
        canceller.cancel();
    }
}
