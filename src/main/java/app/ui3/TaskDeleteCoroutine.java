package app.ui3;

import app.detect.DownloadViewModel;
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskDeleteCoroutine extends le.i_2 implements Function2 {
    public final int kind;
    public final DownloadViewModel controller;
    public final DownloadTaskEntity task;

    public TaskDeleteCoroutine(DownloadViewModel controller, DownloadTaskEntity task, je.a_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.controller = controller;
        this.task = task;
    }

    @Override
    public final je.a_2 create(Object value, je.a_2 completion) {
        switch (this.kind) {
            case 0:
                DownloadTaskEntity task = this.task;
                return new TaskDeleteCoroutine(this.controller, task, completion, 0);
            default:
                DownloadTaskEntity task2 = this.task;
                return new TaskDeleteCoroutine(this.controller, task2, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                De.D_2 p12 = (De.D_2) p1;
                je.a_2 p22 = (je.a_2) p2;
                // p1 must be a De.D_2 and p2 a je.a_2, or the casts throw; the cast of create's
                // result holds because create returns only this class.
                return ((TaskDeleteCoroutine) create(p12, p22)).invokeSuspend(Unit.INSTANCE);
            default:
                De.D_2 p13 = (De.D_2) p1;
                je.a_2 p23 = (je.a_2) p2;
                return ((TaskDeleteCoroutine) create(p13, p23)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DownloadTaskEntity task = this.task;
        DownloadViewModel controller = this.controller;
        switch (this.kind) {
            case 0:
                ke.a_2 suspended = ke.a_2.COROUTINE_SUSPENDED;
                q3.v_2.I(result);
                // The id is read when the body runs, not when the coroutine is built, and the view
                // model is passed explicitly to the static method.
                DownloadViewModel.scheduleRename(controller, task.getId());
                return Unit.INSTANCE;
            default:
                ke.a_2 suspended2 = ke.a_2.COROUTINE_SUSPENDED;
                q3.v_2.I(result);
                DownloadViewModel.scheduleRename(controller, task.getId());
                return Unit.INSTANCE;
        }
    }
}
