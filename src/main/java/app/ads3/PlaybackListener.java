/*
 * Callback interface for player lifecycle events. Attach, bind, unbind and detach each receive a
 * view holder plus an Invocable; start, pause, resume and stop take no arguments, and errors,
 * generic events and state changes carry their own data.
 */
package app.ads3;

import app.ui5.ViewEventHolder;

import player.PlayerState;

import callback.Invocable;

import tracking.ErrorInfo;
import tracking.PlayerEvent;
import tracking.StateInfo;

public interface PlaybackListener {

    void onAttach(ViewEventHolder view, Invocable runnable);

    void onBind(ViewEventHolder view, Invocable runnable);

    void onDetach(ViewEventHolder view, Invocable runnable);

    void onError(ErrorInfo errorInfo);

    void onEvent(PlayerEvent event);

    void onPause();

    void onResume();

    void onStart();

    void onStateChanged(PlayerState state, StateInfo stateInfo);

    void onStop();

    void onUnbind(ViewEventHolder view, Invocable runnable);
}
