/*
 * Lists the app's processes as MemoryCache records by filtering ActivityManager's running
 * processes to the app's UID. getCurrentProcess searches that list for the calling PID and, when
 * the PID is absent, builds a record from the process name the platform reports.
 */
package app.session

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.android.gms.common.util.ProcessUtils

/**
 * Функции для определения процесса и списка процессов
 */
object ProcessInfo {

    @JvmField
    val fullScope : HlsDownloadParams = HlsDownloadParams(0)
    @JvmField
    val currentScope : HlsDownloadParams = HlsDownloadParams(1)

    @JvmStatic
    fun getSameUidProcesses(context: Context): ArrayList<MemoryCache> {
        val applicationUid = context.applicationInfo.uid
        val processName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A null process list is treated as empty. The last MemoryCache argument is true only for
        // the process whose name equals applicationInfo.processName.
        return (activityManager?.runningAppProcesses ?: emptyList())
            .filterNotNull()
            .filter {
                it.uid == applicationUid
            }.mapTo(ArrayList()) {
                MemoryCache(it.processName,it.pid,it.importance,it.processName == processName)
            }
    }

    /**
     * Get the currently running [Process]. If it does not appear on the list of processes,
     * create a new one, to ensure that a [Process] is always available.
     */
    @JvmStatic
    fun getCurrentProcess(context: Context): MemoryCache {
        val pid = Process.myPid()
        val processes = getSameUidProcesses(context)
        return processes.firstOrNull { it.pid == pid } ?: run {
            // API 34 and above uses Process.myProcessName(), below API 28 the Play services helper
            // is used, and API 28 to 33 use Application.getProcessName(). For example, API 33
            // fails the strict greater-than test and takes the last branch. A null name becomes an
            // empty string.
            val processName = when {
                Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> ProcessUtils.getMyProcessName() ?: ""
                else -> Application.getProcessName() ?: ProcessUtils.getMyProcessName() ?: ""
            }
            // The fallback record has importance 0 and is never marked as the default process.
            MemoryCache(
                processName,
                pid,
                0,
                false
            )
        }
    }
}
