/*
 * A suspend lambda with a CoroutineScope receiver that removes one download by its id through
 * DownloadViewModel.removeDownload. invoke builds a fresh copy bound to the given continuation
 * through create, then runs invokeSuspend on that copy. invokeSuspend completes without suspending
 * and returns Unit. Both mode values lead to the same removal; the mode is only carried into each
 * copy.
 */
package app.ui2;

import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity;

import app.viewmodel.DownloadViewModel;

import coroutines.CoroutineScope;

import continuations.Continuation;
import suspension.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteDownloadCoroutine extends SuspendLambda implements Function2 {
    public final int mode;

    public DeleteDownloadCoroutine(DownloadViewModel downloadViewModel, DownloadTaskEntity downloadTaskEntity, Continuation continuation, int i10) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, continuation);
        this.mode = i10;
        this.repository = downloadViewModel;
        this.entity = downloadTaskEntity;
    }

    public final DownloadTaskEntity entity;

    public final DownloadViewModel repository;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DownloadViewModel downloadViewModel = this.repository;
        DownloadTaskEntity downloadTaskEntity = this.entity;
        switch (this.mode) {
            case 0:
                // Each copy keeps the same view model, entity and mode, so a restarted coroutine
                // removes the same download.
                return new DeleteDownloadCoroutine(downloadViewModel, downloadTaskEntity, continuation, 0);
            default:
                return new DeleteDownloadCoroutine(downloadViewModel, downloadTaskEntity, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i10 = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i10) {
            case 0:
                return ((DeleteDownloadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DeleteDownloadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i11 = this.mode;
        DownloadTaskEntity downloadTaskEntity = this.entity;
        DownloadViewModel downloadViewModel = this.repository;
        switch (i11) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resume value holds a failure, so a failed start never reaches
                // the removal.
                ResultUtils.throwOnFailure(obj);
                long id2 = downloadTaskEntity.getId();
                // removeDownload is called statically. getClass on the view model field only
                // forces a null check, which throws if the field is null.
                downloadViewModel.getClass();
                DownloadViewModel.removeDownload(id2);
                break;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                long id3 = downloadTaskEntity.getId();
                downloadViewModel.getClass();
                DownloadViewModel.removeDownload(id3);
                break;
        }
        return Unit.INSTANCE;
    }
}
