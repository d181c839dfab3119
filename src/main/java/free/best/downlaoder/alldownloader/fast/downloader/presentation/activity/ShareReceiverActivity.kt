/*
 * Relays whatever launched it to MainActivity by copying the incoming intent's action, data and
 * extras into a new intent, starting it and finishing at once, so no screen of its own is shown.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

class ShareReceiverActivity : Activity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("gvjhasjdcjhcsd", "ShareReceiverActivity onCreate: taskId: $taskId & process id: ${android.os.Process.myPid()}")
        val intent=Intent(this, MainActivity::class.java)
        intent.action=getIntent()?.action
        intent.data=getIntent()?.data
        getIntent()?.extras?.let {
            intent.putExtras(it)
        }
        // Together these flags reuse a running MainActivity, clearing activities above it and
        // handing it the intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
