/*
 * Starts a background job when invoked. It captures a coroutine scope, a target file, a Context, a
 * repository, a completion callback and a progress state. On each call it bundles the last five
 * into a new EffectBlock and hands that block, with the scope and a dispatcher, to De.G_2.A.
 */
package app.ui3;

import android.content.Context;

import app.coroutines2.EffectBlock;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LaunchExportTask implements Function0 {
    public final De.D_2 scope;
    public final File file;
    public final Context context;
    public final e.h_2 repository;
    public final Function1 onDone;
    /**
     * Passed into EffectBlock together with onDone, so the block can update it while it runs.
     */
    public final g0.b0_2 progress;

    public LaunchExportTask(De.D_2 coroutineScope, File file, Context context, e.h_2 repository, Function1 function1, g0.b0_2 mutableState) {
        this.scope = coroutineScope;
        this.file = file;
        this.context = context;
        this.repository = repository;
        this.onDone = function1;
        this.progress = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Ke.e_2 defaultDispatcher = De.S_2.a;
        Ke.d_2 dispatcher = Ke.d_2.b;
        // A new EffectBlock is built on every invoke, so each call starts its own job. Nothing
        // stops a second call while a first job is still running. The trailing 3 and null are
        // passed exactly as shown.
        EffectBlock block = new EffectBlock(this.file, this.context, this.repository, this.onDone, this.progress, null, 3);
        // The dispatcher read from Ke.d_2.b is what is passed here. The defaultDispatcher local
        // above is read but not passed.
        De.G_2.A(this.scope, dispatcher, null, block, 2);
        return Unit.INSTANCE;
    }
}
