/*
 * Callback interface for an AdController's lifecycle: creation, destruction, and being added or
 * removed, the last two with an AdFormError.
 */
package app.ads3;

import player.AdFormError;

public interface StateListener {
    void onAdded(AdController adController, AdFormError adFormError);

    void onCreate(AdController adController);

    void onDestroy(AdController adController);

    void onRemoved(AdController adController, AdFormError adFormError);
}
