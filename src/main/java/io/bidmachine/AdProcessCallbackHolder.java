/*
 * Adapts an AdProcessCallback to the AdProcessListener type by handing it to the
 * MediaControllerBase constructor, and adds no logic of its own.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import listeners.AdProcessListener;
import media.control.MediaControllerBase;

public final class AdProcessCallbackHolder extends MediaControllerBase implements AdProcessListener {

    public AdProcessCallbackHolder(@NonNull AdProcessCallback listener) {
        super(listener);
    }
}
