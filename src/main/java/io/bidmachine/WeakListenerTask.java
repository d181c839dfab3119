/*
 * Expiration task that holds its listener only weakly, so scheduling the task does not keep the
 * listener alive. The reference is fixed at construction.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import expiration.ExpirationTask;

public final class WeakListenerTask extends ExpirationTask {

    @NonNull
    public final WeakReference<ExpirationHandler.Listener> listenerRef;

    public WeakListenerTask(@NonNull ExpirationHandler.Listener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
}
