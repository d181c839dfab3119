/*
 * Lazy-list item content that draws a download card for the task at the given index. It adds
 * change checks for the item scope and the index to the changed mask. When the composer reports
 * nothing to redo, it skips; otherwise it remembers three handlers inside a replace group and
 * passes them to DownloadItemCard. The cancel handler is keyed on the view model, task and click
 * callback, and the retry handler and delete action are keyed on the context, view model and task.
 * A handler is rebuilt only when a key changes or no value is remembered yet.
 */
package app.ui3;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import app.detect.DownloadViewModel;
import app.download.media.DownloadActionHandler;
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class TaskItemContent implements Function4 {
    public final List tasks;
    public final DownloadViewModel controller;
    public final Function1 onClick;
    public final Context context;

    public TaskItemContent(List tasks, DownloadViewModel controller, Function1 onClick, Context context) {
        this.tasks = tasks;
        this.controller = controller;
        this.onClick = onClick;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        LazyItemScope itemScope = (LazyItemScope) p1;
        int index = ((Number) p2).intValue();
        Composer composer = (Composer) p3;
        int changed = ((Number) p4).intValue();
        // The scope is checked only when neither bit of mask 6 is set; a changed scope adds 4 and
        // an unchanged one adds 2, so an incoming 0 becomes 4.
        if (((changed & 6) == 0)) {
            changed |= composer.changed(itemScope) ? 4 : 2;
        }
        // The same step applies to the index in mask 48, adding 32 when it changed and 16 when it
        // did not.
        if (((changed & 48) == 0)) {
            changed |= composer.changed(index) ? 32 : 16;
        }
        // The first argument is false only when the mask under 147 equals 146, meaning bits 2, 16
        // and 128 are set and bit 1 is clear.
        if (!composer.shouldExecute(((changed & 147) != 146), (changed & 1))) {
            composer.skipToGroupEnd();
        } else {
            // index must lie within tasks, or List.get throws, and the element must be a
            // DownloadTaskEntity.
            DownloadTaskEntity task = (DownloadTaskEntity) tasks.get(index);
            composer.startReplaceGroup(1668937936);
            // The non-short-circuit | evaluates every changed check even after one is true, so
            // each key is recorded.
            boolean changedTask = composer.changedInstance(controller) | composer.changedInstance(task);
            boolean changedCancel = changedTask | composer.changed(onClick);
            // Remembered slots are read in call order, so the three read-and-update pairs must
            // keep this order for each handler to find its own slot.
            Object cancelHandler = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            DownloadViewModel controller = this.controller;
            if (changedCancel || cancelHandler == empty) {
                cancelHandler = new DownloadActionHandler(1, controller, task, onClick);
                composer.updateRememberedValue(cancelHandler);
            }
            Function1 onCancel = (Function1) cancelHandler;
            Context context = this.context;
            boolean changedRetry = composer.changedInstance(context) | composer.changedInstance(controller) | composer.changedInstance(task);
            Object retryHandler = composer.rememberedValue();
            if (changedRetry || retryHandler == empty) {
                retryHandler = new DownloadActionHandler(2, context, controller, task);
                composer.updateRememberedValue(retryHandler);
            }
            Function1 onRetry = (Function1) retryHandler;
            boolean changedToggle = composer.changedInstance(context) | composer.changedInstance(controller) | composer.changedInstance(task);
            Object toggleHandler = composer.rememberedValue();
            if (changedToggle || toggleHandler == empty) {
                toggleHandler = new DeleteTaskAction(context, controller, task);
                composer.updateRememberedValue(toggleHandler);
            }
            DownloadScreens.DownloadItemCard(task, controller, onCancel, onRetry, (Function2) toggleHandler, composer, 0);
            // Closes the group opened above, so the two calls must stay paired.
            composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }
}
