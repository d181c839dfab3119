/*
 * Adapts an AdProcessCallback to AdProcessListener by handing it to MediaPlayerBase's constructor,
 * adding no members of its own.
 */
package io.bidmachine;

import api.AdProcessListener;
import app.playback.MediaPlayerBase;

public final class ProcessCallbackWrapper extends MediaPlayerBase implements AdProcessListener {

    public ProcessCallbackWrapper(AdProcessCallback adProcessCallback) {
        super(adProcessCallback);
    }
}
