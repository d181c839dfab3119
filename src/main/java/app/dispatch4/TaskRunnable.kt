/*
 * Dispatches on an integer kind to one of twenty-one branches, each of which casts target and
 * argument to the types it expects and then calls into them. The runnable holds no state beyond
 * its three constructor fields, so any lasting effect lives in the objects it is given. If the
 * kind does not match the types of target and argument, run fails with a ClassCastException. Any
 * kind outside 0 to 19 falls through to the final branch.
 */
package app.dispatch4

import activity.CandidateCallback
import activity.VideoCandidate
import android.app.job.JobParameters
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.StrictMode
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.r_2
import app.util.AnalyticsUtils
import app.util.MediaUtils
import batching.Batch
import callback.PlatformCallback
import com.applovin.impl.sdk.l
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.measurement.w3_2
import com.ironsource.sdk.controller.v_2
import com.mbridge.msdk.setting.i_2
import com.vungle.ads.internal.ConfigManager
import com.vungle.ads.internal.downloader.u_2
import com.vungle.ads.internal.persistence.FilePreferences
import com.vungle.ads.internal.platform.c_2
import components.Collector
import components.Holder
import concurrent.ThreadConfig
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import model.Item
import output.Writer
import payload.Dispatcher
import payload.Request
import queue.TaskQueue
import reference.Ref
import state.DrainState
import task.Task
import work.Processor
import work.Reporter
import java.io.File

// Runs one of several deferred actions, chosen by kind, on target with argument.
class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as PerfHolder
                val context = argument as Context?
                if (holder.prefs == null && context != null) {
                    holder.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }

            1 -> {
                FilePreferences.a(target as File, argument as HashMap<*, *>)
            }

            2 -> {
                c_2.a(target as c_2, argument as PlatformCallback)
            }

            3 -> {
                val filePath = target as String
                val activity = argument as MainActivity
                // The path is stored before the clipboard is touched, so it is recorded even if
                // clearing the clipboard fails.
                MediaUtils.pendingFilePath = filePath
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                try {
                    // clearPrimaryClip is available from API 28; on older versions the current
                    // clip is replaced by a labelled plain-text clip instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        clipboard?.clearPrimaryClip()
                    } else {
                        val emptyClip = ClipData.newPlainText("Video Link", "")
                        clipboard?.setPrimaryClip(emptyClip)
                    }
                } catch (ex: Exception) {
                    // The error is logged and not rethrown, so the loading flags and the analytics
                    // event below still run.
                    Log.e("emptyClipBoard", "Error clearing clipboard: ${ex.message}")
                }
                // Loading is shown and any earlier result is hidden, so the screen moves into a
                // fetching state.
                activity.isLoadingVideo.value = true
                activity.showVideoResult.value = false
                AnalyticsUtils.logEvent("auto_fetching")
            }

            4 -> {
                val dispatcher = target as Dispatcher
                val dispatchable = argument as Request

                dispatcher.dispatchPayload(dispatchable.key, dispatchable.value)
            }

            5 -> {
                val holder = target as Holder<Any?>
                val value = argument as Ref<Any>
                // The sentinel UNSET marks a holder with no value yet; a second provide throws
                // here before any state changes.
                if (holder.provided != Holder.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the holder's lock, the pending callback is taken and cleared and the value
                // is stored in one step; the callback is returned so it can be invoked after the
                // lock is released.
                val callback = synchronized(holder) {
                    val pending = holder.pendingCallback
                    holder.pendingCallback = null
                    holder.provided = value
                    pending
                }
                // If no callback was registered before the value arrived, this throws a
                // NullPointerException, even though the value has already been stored.
                callback!!.onProvided(value)
            }

            6 -> {
                val collector = target as Collector<Any>
                val value = argument as Ref<Any>
                // While no resolved list exists, the Ref itself is queued in pending; once it
                // exists, the value is unwrapped with get() and appended directly.
                synchronized(collector) {
                    collector.resolved.let {
                        if (it == null) {
                            collector.pending.add(value)
                        } else {
                            it.add(value.get())
                        }
                    }
                }
            }

            7 -> {
                val threadConfig = target as ThreadConfig
                val runnable = argument as Runnable
                // Priority and thread policy are applied to the thread executing this runnable and
                // remain in effect after the wrapped runnable returns.
                android.os.Process.setThreadPriority(threadConfig.priority)
                threadConfig.policy?.let {
                    StrictMode.setThreadPolicy(it)
                }
                runnable.run()
            }

            8 -> {
                val drainState = target as DrainState
                val observer = argument as r_2
                // Once the state is drained, the observer is neither stored nor notified.
                if (!drainState.drained) {
                    drainState.observer = observer
                    observer.a(drainState)
                }
            }

            9 -> {
                val reporter = target as Reporter
                val file = argument as String

                reporter.report(file, false)
            }

            10 -> {
                val processor = target as Processor
                val item = argument as Item

                processor.process(item)
            }

            11 -> {
                // The batch's own target is cast to Writer only at this point, so a batch built
                // with any other target fails here.
                val batch = target as Batch
                val it = argument as List<Any>
                (batch.target as Writer).write(batch.key, it)
            }

            12 -> {
                val config = target as l
                val sdkConfiguration = argument as AppLovinSdkInitializationConfiguration

                l.n(config, sdkConfiguration)
            }

            13 -> {
                val applovinController = target as l
                val str = argument as String

                l.m(applovinController, str)
            }

            14 -> {
                val m = target as w3_2
                val str = argument as Intent
                m.a(str)
            }

            15 -> {
                val controller = target as v_2
                val str = argument as String

                v_2.e(controller, str)
            }

            16 -> {
                val cookieWebViewClient = target as i_2
                i_2.a(argument as String, cookieWebViewClient)
            }

            17 -> {
                val activity = target as ComponentActivity
                val videoCandidate = argument as VideoCandidate
                activity.a.a(CandidateCallback(videoCandidate, activity))
            }

            18 -> {
                val taskQueue = target as TaskQueue
                val task = argument as Task
                taskQueue.onQueue.enqueue(task, 3)
            }

            19 -> {
                val jobInfoSchedulerService = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters
                // Passing false to jobFinished tells the job scheduler that this job does not need
                // to be rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }

            else -> {
                // This branch receives every kind not listed above, including negative values.
                val map = target as Map<*, *>
                val callback = argument as u_2
                ConfigManager.a(map, callback)
            }
        }
    }
}
