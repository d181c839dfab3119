/*
 * Draws one row of a list of completed files. invoke gets an item scope, the row index, a composer
 * and a changed mask, fetches the CompletedFile at that index from itemsList and passes its task
 * and sizeBytes to DownloadListKt.DownloadItem. The callback handed to DownloadItem is a
 * PeriodicTaskCoroutine3 built from the captured callback, task list, scope, view model, the row's
 * task and the context. It is kept in the composer and rebuilt only when one of those inputs
 * reports a change.
 */
package app.ui3;

import android.content.Context;

import app.detect.DownloadViewModel;

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class DownloadItemContent2 implements Function4 {
    public final List itemsList;
    public final DownloadViewModel taskRef;
    public final Function1 onClick;
    public final List tasks;
    public final De.D_2 scope;
    public final Context context;

    public DownloadItemContent2(List itemsList, DownloadViewModel taskRef, Function1 onClick, List tasks, De.D_2 scope, Context context) {
        this.itemsList = itemsList;
        this.taskRef = taskRef;
        this.onClick = onClick;
        this.tasks = tasks;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        I.c_2 itemScope = (I.c_2) obj;
        int index = ((Number) obj2).intValue();
        g0.I_2 composer = (g0.I_2) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty = changed;
        // When bits 2 and 4 of changed are both clear, the scope's status is computed here: 4 is
        // added when composer.f returns true, otherwise 2; for example changed 0 with f false
        // gives dirty 2.
        if ((changed & 6) == 0) {
            dirty |= composer.f(itemScope) ? 4 : 2;
        }
        // The index status goes in bits 16 and 32 the same way: 32 when d(index) returns true,
        // otherwise 16.
        if ((changed & 48) == 0) {
            dirty |= composer.d(index) ? 32 : 16;
        }
        // Mask 147 keeps bits 1, 2, 16 and 128, and the row counts as needing work unless they
        // equal exactly 146; for example dirty 18 gives 18 & 147 = 18, which is not 146, so O is
        // called with true.
        if (!composer.O(dirty & 1, (dirty & 147) != 146)) {
            composer.R();
        } else {
            // index must be inside itemsList; List.get throws IndexOutOfBoundsException otherwise.
            CompletedFile completedFile = (CompletedFile) this.itemsList.get(index);
            // W with this fixed key and the p(false) after DownloadItem bracket the row's calls
            // and must stay paired.
            composer.W(-2084178078);
            DownloadTaskEntity task = completedFile.task;
            long sizeBytes = completedFile.sizeBytes;
            // Plain | instead of || makes every check run on each pass, so the same number of
            // composer calls happens whatever the results.
            boolean invalid = composer.f(this.onClick) | composer.h(this.tasks) | composer.h(this.scope) | composer.h(this.context) | composer.h(this.taskRef) | composer.h(task);
            Object cached = composer.L();
            // A new handler is built and stored when any input reported a change, or when the slot
            // still holds the sentinel g0.m_2.a, as on the first pass.
            if (invalid || cached == g0.m_2.a) {
                DownloadViewModel downloadViewModel = this.taskRef;
                Context context = this.context;
                Function1 onClick = this.onClick;
                List tasks = this.tasks;
                De.D_2 scope = this.scope;
                PeriodicTaskCoroutine3 handler = new PeriodicTaskCoroutine3(onClick, tasks, scope, downloadViewModel, task, context);
                composer.h0(handler);
                cached = handler;
            }
            Function1 function = (Function1) cached;
            DownloadListKt.DownloadItem(this.taskRef, task, sizeBytes, function, composer, 0);
            composer.p(false);
        }
        return Unit.INSTANCE;
    }
}
