/*
 * Handles a delete click. It logs the click, then builds a DownloadSuspendLambda from the file,
 * context, dialog state, view model, task and deleting flag, and passes it to C_2.z together with
 * the captured scope and d_2.b. invoke returns Unit as soon as C_2.z returns.
 */
package app.ui2;

import android.content.Context;
import android.util.Log;

import bf.C_2;
import bf.N_2;
import bf.z_2;

import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity;

import app.download.task.DownloadSuspendLambda;
import app.viewmodel.DownloadViewModel;

import e.g_2;

import g0.d0_2;

import jf.d_2;
import jf.e_2;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteFileAction implements Function0 {
    public final z_2 scope;
    public final File file;
    public final Context context;
    public final g_2 dialogState;
    public final DownloadViewModel viewModel;
    public final DownloadTaskEntity task;
    public final d0_2 isDeleting;

    public DeleteFileAction(z_2 scope, File file, Context context, g_2 dialogState, DownloadViewModel viewModel, DownloadTaskEntity task, d0_2 isDeleting) {
        this.scope = scope;
        this.file = file;
        this.context = context;
        this.dialogState = dialogState;
        this.viewModel = viewModel;
        this.task = task;
        this.isDeleting = isDeleting;
    }

    @Override
    public final Object invoke() {
        Log.d("DeleteFile", "DeleteBottomSheet: Delete clicked");
        // This value is read from N_2.a but never passed on; C_2.z receives d_2.b instead.
        e_2 scheduler = N_2.a;
        // Every captured value except the scope goes into the lambda; the scope is used only in
        // the C_2.z call below.
        DownloadSuspendLambda downloadDeleteLambda = new DownloadSuspendLambda(
            this.file,
            this.context,
            this.dialogState,
            this.viewModel,
            this.task,
            this.isDeleting,
            null,
            5
        );
        C_2.z(this.scope, d_2.b, null, downloadDeleteLambda, 2);
        return Unit.INSTANCE;
    }
}
