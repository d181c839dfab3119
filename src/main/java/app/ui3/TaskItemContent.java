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

/**
 * One row of the task list: p2 is the row index into tasks, p3 the composer and p4 the incoming
 * change mask. Returns Unit.
 */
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
        LazyItemScope $this$items = (LazyItemScope) p1;
        int i = ((Number) p2).intValue();
        Composer $composer = (Composer) p3;
        int $changed = ((Number) p4).intValue();
        // When the caller left them unset, bits 4 or 2 record whether the item scope changed and
        // bits 32 or 16 whether the index changed.
        if ((($changed & 6) == 0)) {
            $changed |= $composer.changed($this$items) ? 4 : 2;
        }
        if ((($changed & 48) == 0)) {
            $changed |= $composer.changed(i) ? 32 : 16;
        }
        // The first argument is false only when the mask under 147 equals 146, meaning bits 2, 16
        // and 128 are set and bit 1 is clear.
        if (!$composer.shouldExecute((($changed & 147) != 146), ($changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            // An index outside tasks throws here.
            DownloadTaskEntity task = (DownloadTaskEntity) tasks.get(i);
            $composer.startReplaceGroup(1668937936);
            // Each handler is cached in a slot. It is rebuilt only when a captured value differs
            // or the slot still holds the empty marker, so the same instance survives
            // recomposition.
            boolean changedTask = $composer.changedInstance(controller) | $composer.changedInstance(task);
            boolean changed5 = changedTask | $composer.changed(onClick);
            Object value = $composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            DownloadViewModel controller = this.controller;
            if (changed5 || value == empty) {
                value = new DownloadActionHandler(1, controller, task, onClick);
                $composer.updateRememberedValue(value);
            }
            Function1 onSelect = (Function1) value;
            Context context = this.context;
            boolean changed6 = $composer.changedInstance(context) | $composer.changedInstance(controller) | $composer.changedInstance(task);
            Object value6 = $composer.rememberedValue();
            if (changed6 || value6 == empty) {
                value6 = new DownloadActionHandler(2, context, controller, task);
                $composer.updateRememberedValue(value6);
            }
            Function1 onOpen = (Function1) value6;
            boolean changed7 = $composer.changedInstance(context) | $composer.changedInstance(controller) | $composer.changedInstance(task);
            Object value7 = $composer.rememberedValue();
            if (changed7 || value7 == empty) {
                value7 = new DeleteTaskAction(context, controller, task);
                $composer.updateRememberedValue(value7);
            }
            DownloadScreens.DownloadItemCard(task, controller, onSelect, onOpen, (Function2) value7, $composer, 0);
            // Closes the group opened above, so the two calls must stay paired.
            $composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }
}
