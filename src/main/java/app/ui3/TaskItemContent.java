package app.ui3;

import android.content.Context;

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
        I.c_2 $this$items = (I.c_2) p1;
        int i = ((Number) p2).intValue();
        g0.I_2 $composer = (g0.I_2) p3;
        int $changed = ((Number) p4).intValue();
        // When the caller left them unset, bits 4 or 2 record whether the item scope changed and
        // bits 32 or 16 whether the index changed.
        if ((($changed & 6) == 0)) {
            $changed |= $composer.f($this$items) ? 4 : 2;
        }
        if ((($changed & 48) == 0)) {
            $changed |= $composer.d(i) ? 32 : 16;
        }
        // The second argument is false only when the mask under 147 equals 146, meaning bits 2, 16
        // and 128 are set and bit 1 is clear.
        if (!$composer.O(($changed & 1), (($changed & 147) != 146))) {
            $composer.R();
        } else {
            // An index outside tasks throws here.
            DownloadTaskEntity task = (DownloadTaskEntity) tasks.get(i);
            $composer.W(1668937936);
            // Each handler is cached in a slot. It is rebuilt only when a captured value differs
            // or the slot still holds the empty marker, so the same instance survives
            // recomposition.
            boolean changedTask = $composer.h(controller) | $composer.h(task);
            boolean changed5 = changedTask | $composer.f(onClick);
            Object value = $composer.L();
            g0.T_2 empty = g0.m_2.a;
            DownloadViewModel controller = this.controller;
            if (changed5 || value == empty) {
                value = new DownloadActionHandler(1, controller, task, onClick);
                $composer.h0(value);
            }
            Function1 onSelect = (Function1) value;
            Context context = this.context;
            boolean changed6 = $composer.h(context) | $composer.h(controller) | $composer.h(task);
            Object value6 = $composer.L();
            if (changed6 || value6 == empty) {
                value6 = new DownloadActionHandler(2, context, controller, task);
                $composer.h0(value6);
            }
            Function1 onOpen = (Function1) value6;
            boolean changed7 = $composer.h(context) | $composer.h(controller) | $composer.h(task);
            Object value7 = $composer.L();
            if (changed7 || value7 == empty) {
                value7 = new DeleteTaskAction(context, controller, task);
                $composer.h0(value7);
            }
            DownloadScreens.DownloadItemCard(task, controller, onSelect, onOpen, (Function2) value7, $composer, 0);
            // Closes the group opened by W above, so the two calls must stay paired.
            $composer.p(false);
        }
        return Unit.INSTANCE;
    }
}
