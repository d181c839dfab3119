/*
 * Sends one event to the connected measurement service: mode 0 reports an app launch, and any
 * other mode reports the measurementEnabled state. Both paths read the service from the shared
 * TaskState and log and return when it is null. They call state.complete() only after the send
 * succeeds, while a RemoteException is logged and complete is skipped.
 */
package app.task;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class ServiceTask implements Runnable {

   /**
    * 0 selects the app-launch path, and every other value falls to the default branch.
    */
   public final int mode;
   public final EventParcel event;
   public final TaskState state;

   public ServiceTask(TaskState state, EventParcel event, int mode) {
      this.mode = mode;
      this.event = event;
      this.state = state;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            TaskState state = this.state;
            ServiceConnector service = state.service;
            AppMeasurementImpl measurement = (AppMeasurementImpl) state.host;
            if (service == null) {
               DiagnosticLogger logger = measurement.logger;
               AppMeasurementImpl.ensureInitialized(logger);
               logger.errorLog.log("Discarding data. Failed to send app launch");
               return;
            }
            try {
               EventParcel event = this.event;
               // checkNotNull throws NullPointerException, which the RemoteException handler does
               // not catch, so a null event escapes run().
               Preconditions.checkNotNull(event);
               AppConfig config = measurement.config;
               ConfigFlag flag = ActionLambda.APP_LAUNCH_DISPATCH;
               // With the flag on, dispatch runs both before the launch is sent and again after
               // the flush, so twice; with it off, only once.
               if (config.isFlagEnabled(null, flag)) {
                  state.dispatch(service, null, event);
               }
               service.sendAppLaunch(event);
               measurement.getEventLogger().flush();
               // The flag is read again, but the dispatch below runs either way
               measurement.config.isFlagEnabled(null, flag);
               state.dispatch(service, null, event);
               // Reached only when every service call above returned without a RemoteException.
               state.complete();
            } catch (RemoteException exception) {
               DiagnosticLogger logger = measurement.logger;
               AppMeasurementImpl.ensureInitialized(logger);
               logger.errorLog.logWithException(exception, "Failed to send app launch to the service");
            }
            return;
         }
         default: {
            TaskState state = this.state;
            ServiceConnector service = state.service;
            AppMeasurementImpl measurement = (AppMeasurementImpl) state.host;
            // Unlike mode 0, this path does no dispatch, and the event goes only to
            // sendMeasurementEnabled.
            if (service == null) {
               DiagnosticLogger logger = measurement.logger;
               AppMeasurementImpl.ensureInitialized(logger);
               logger.errorLog.log("Failed to send measurementEnabled to service");
               return;
            }
            try {
               EventParcel event = this.event;
               Preconditions.checkNotNull(event);
               service.sendMeasurementEnabled(event);
               state.complete();
            } catch (RemoteException exception) {
               DiagnosticLogger logger = measurement.logger;
               AppMeasurementImpl.ensureInitialized(logger);
               logger.errorLog.logWithException(exception, "Failed to send measurementEnabled to the service");
            }
            return;
         }
      }
   }
}
