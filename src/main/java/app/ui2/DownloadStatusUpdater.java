/*
 * Maps one download task's status onto the UI state holders of its row: status text, speed text,
 * progress percent, progress fraction and two boolean flags. It runs as a suspend lambda with a
 * CoroutineScope receiver. invoke creates a copy bound to the continuation and runs invokeSuspend
 * once, without suspending. The ordinal of the task's status, 0 to 5, picks the branch. Ordinals 4
 * and 5 also cancel and remove the download through the view model.
 */
package app.ui2;

import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity;

import app.viewmodel.DownloadViewModel;

import runtime.MutableState;
import runtime.ProgressFractionState;
import runtime.ProgressHolder;

import coroutines.CoroutineScope;

import errors.NoWhenBranchError;
import continuations.Continuation;
import suspension.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadStatusUpdater extends SuspendLambda implements Function2 {
    public final ProgressFractionState progressFraction;

    public final MutableState finishedState;

    public final DownloadTaskEntity entity;

    public final MutableState runningState;

    public final ProgressHolder progressState;

    public final ProgressHolder speedState;

    public final MutableState statusText;

    public final DownloadViewModel repository;

    public final MutableState speedText;

    /**
     * The caller shares these holders and reads them after this runs. The second ProgressHolder is
     * only read here, as the current speed value.
     */
    public DownloadStatusUpdater(DownloadTaskEntity downloadTaskEntity, DownloadViewModel downloadViewModel, MutableState mutableState, ProgressHolder progressHolder, ProgressFractionState progressFractionState, ProgressHolder progressHolder2, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.entity = downloadTaskEntity;
        this.repository = downloadViewModel;
        this.statusText = mutableState;
        this.progressState = progressHolder;
        this.progressFraction = progressFractionState;
        this.speedState = progressHolder2;
        this.speedText = mutableState2;
        this.finishedState = mutableState3;
        this.runningState = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.finishedState;
        MutableState mutableState2 = this.runningState;
        return new DownloadStatusUpdater(this.entity, this.repository, this.statusText, this.progressState, this.progressFraction, this.speedState, this.speedText, mutableState, mutableState2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadStatusUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        Long l10;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        DownloadTaskEntity downloadItem = this.entity;
        // Any ordinal above 5 ends in NoWhenBranchError, so a new status constant needs its own
        // branch here.
        int ordinal = downloadItem.getStatus().ordinal();
        MutableState runningState = this.runningState;
        MutableState speedText = this.speedText;
        MutableState statusText = this.statusText;
        if (ordinal != 0) {
            ProgressFractionState progressFraction = this.progressFraction;
            ProgressHolder progressHolder = this.progressState;
            MutableState finishedState = this.finishedState;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4 && ordinal != 5) {
                            throw new NoWhenBranchError(0);
                        }
                        // Ordinals 4 and 5 share this path. The row shows Failed, the finished
                        // flag goes true and the running flag false, then the task is cancelled
                        // and removed by id, in that order.
                        statusText.setValue("Failed");
                        speedText.setValue("");
                        finishedState.setValue(Boolean.TRUE);
                        runningState.setValue(Boolean.FALSE);
                        DownloadViewModel downloadViewModel = this.repository;
                        long id2 = downloadItem.getId();
                        // getClass only null-checks the view model field; both calls that follow
                        // are static and take the id.
                        downloadViewModel.getClass();
                        DownloadViewModel.cancelDownload(id2);
                        DownloadViewModel.removeDownload(downloadItem.getId());
                    } else {
                        // Ordinal 3 fills the bar with progress 100 and fraction 1.0, shows
                        // Completed, and sets both flags false.
                        progressHolder.set(100L);
                        progressFraction.set(1.0f);
                        str = "Completed";
                        statusText.setValue(str);
                        speedText.setValue("");
                        Boolean bool3 = Boolean.FALSE;
                        finishedState.setValue(bool3);
                        runningState.setValue(bool3);
                    }
                } else {
                    // Ordinal 2 shows Paused, sets the finished flag false and sets the running
                    // flag true.
                    str = "Paused";
                    statusText.setValue(str);
                    speedText.setValue("");
                    finishedState.setValue(Boolean.FALSE);
                    runningState.setValue(Boolean.TRUE);
                }
            } else {
                ProgressHolder speed = this.speedState;
                statusText.setValue("");
                // Ordinal 1 shows no status text and treats the task's progress as a percent, so
                // progress 45 gives fraction 0.45.
                progressHolder.set(downloadItem.getProgress());
                progressFraction.set(((float) downloadItem.getProgress()) / 100.0f);
                long item = speed.get();
                // The raw speed value is scaled down by powers of 1024 and labelled with a unit,
                // and long division truncates the quotient. For example, 512 shows 512 Kb/s; 3000
                // gives 3000/1024 = 2, shown as 2 Mb/s; 2000000 gives 2000000/1048576 = 1, shown
                // as 1 Gb/s.
                if (item < 1024) {
                    l10 = item;
                    str = " Kb/s";
                } else if (item < 1048576) {
                    l10 = item / 1024;
                    str = " Mb/s";
                } else if (item < 1073741824) {
                    l10 = item / 1048576;
                    str = " Gb/s";
                } else {
                    l10 = item / 1073741824;
                    str = " Tb/s";
                }
                speedText.setValue(l10 + str);
                Boolean bool33 = Boolean.FALSE;
                finishedState.setValue(bool33);
                runningState.setValue(bool33);
            }
        } else {
            // Ordinal 0 shows Waiting... and clears the running flag, but leaves the finished flag
            // and the progress as they were.
            str = "Waiting...";
            statusText.setValue(str);
            speedText.setValue("");
            runningState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
