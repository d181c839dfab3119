package app.main.callbacks

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.BatchSuspendAction
import app.DownloadController
import kotlinx.coroutines.launch
import util.NetworkUtil

/** The engine's default-network callback: every change runs the Wi-Fi-only rule (BackgroundTasks kind 2). */
class WifiRuleCallback(private val manager: DownloadController) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = applyWifiRule(manager)
    override fun onLost(network: Network) = applyWifiRule(manager)
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = applyWifiRule(manager)
}

// BackgroundTasks kind 2: pause or resume downloads when the Wi-Fi-only condition changes.
fun applyWifiRule(manager: DownloadController) {
    // For example, wifiOnly true with no Wi-Fi gives false. wifiOnly false always
    // gives true.
    val canDownload = !(manager.config.wifiOnly && !NetworkUtil.isWifiConnected(manager.context))
    // An unchanged value does nothing, so repeated network callbacks never pause or
    // resume twice.
    if (canDownload == manager.isNetworkAllowed) return

    manager.isNetworkAllowed = canDownload
    if (canDownload) {
        // Copied before clear, so the batch works on a snapshot.
        val ids = manager.waitingForWifi.toList()
        manager.waitingForWifi.clear()

        if (ids.isEmpty()) {
            // With nothing waiting, the regular queue is resumed instead.
            manager.scope.launch { manager.processQueue() }
        } else {
            manager.scope.launch(block = BatchSuspendAction(manager, ids, null, 1))
        }
    } else {
        val ids = manager.activeTasks.keys.toList()
        if (ids.isEmpty()) return

        // The paused ids are recorded here, so the next allowed change resumes exactly
        // these.
        manager.waitingForWifi.addAll(ids)
        manager.scope.launch(block = BatchSuspendAction(manager, ids, null, 0))
    }
}
