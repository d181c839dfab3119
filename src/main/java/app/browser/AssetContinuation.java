/*
 * Resume point for ConfigLoader.fetchConfig: invokeSuspend keeps the resumed value in result and
 * calls fetchConfig again with a null first argument and this object.
 */
package app.browser;

import android.content.res.AssetManager;

import kotlinx.coroutines.sync.Mutex;

public final class AssetContinuation extends le.c_2 {
    public AssetManager assetManager;
    public final ConfigLoader owner;
    public int resumeLabel;
    public Mutex mutex;
    public int stateIndex;
    public Object result;

    public AssetContinuation(ConfigLoader loader, le.c_2 completion) {
        super(completion);
        this.owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // OR with 0x80000000 sets only the top bit and leaves the low bits of resumeLabel as they
        // were.
        this.resumeLabel |= 0x80000000;
        return this.owner.fetchConfig(null, this);
    }
}
