/*
 * Runs a subclass-supplied task on the main looper after a delay. schedule cancels any pending
 * post, records the clock time and posts the task on one handler that all instances share and that
 * is created on first use.
 */
package app.task;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.play_billing.T_2;

import app.handler.MainHandler;

public abstract class DelayedPoster {

   /**
    * Shared by every instance; volatile so that the unlocked fast-path read in getHandler sees a
    * fully published handler.
    */
   public static volatile MainHandler mainHandler;
   public final AppContext appContext;
   public final T_2 delayedTask;
   public volatile long lastRunTime;

   public DelayedPoster(AppContext context) {
      Preconditions.checkNotNull(context);
      this.appContext = context;
      this.delayedTask = new T_2(this, false, context, 2);
   }

   public abstract void fire();

   public final void schedule(long time) {
      cancel();
      // A negative delay only cancels, so schedule(-1) acts like cancel().
      if (time >= 0) {
         AppContext appContext = this.appContext;
         this.lastRunTime = appContext.getClock().currentTimeMillis();
         // postDelayed returns false when the handler cannot queue the task, such as once its
         // looper is quitting; the delay is logged.
         if (!getHandler().postDelayed(this.delayedTask, time)) {
            appContext.getLogger().errorLog.logWithException(time, "Failed to schedule delayed post. time");
         }
      }
   }

   public final void cancel() {
      // Zero marks no scheduled time, and schedule overwrites it with the current clock time.
      this.lastRunTime = 0L;
      getHandler().removeCallbacks(this.delayedTask);
   }

   public final Handler getHandler() {
      if (mainHandler != null) {
         return mainHandler;
      }
      synchronized (DelayedPoster.class) {
         if (mainHandler == null) {
            mainHandler = new MainHandler(this.appContext.getContext().getMainLooper());
         }
         return mainHandler;
      }
   }
}
