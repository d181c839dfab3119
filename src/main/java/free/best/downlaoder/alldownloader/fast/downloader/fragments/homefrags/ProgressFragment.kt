/*
 * Shows the download list from the shared download database in a RecyclerView and keeps it fresh
 * with two Handler loops held in companion-object state. onViewCreated reuses or opens the
 * database, wires the adapter, builds both runnables and does one first load; the loops run only
 * after toggleUpdates(true) posts them. The update loop reloads the list every 200 ms, and the
 * speed loop samples received bytes each second into the shared speed string that each reload
 * passes to the adapter. toggleUpdates(false) removes both pending callbacks.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags

import adapters.DownloadAdapter
import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ui.BaseFragment
import databinding.FragmentProgressBinding
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase as DownloadDatebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgressFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Stored here so getInstance returns the fragment whose binding has been inflated.
        instance = this;
        binding = FragmentProgressBinding.inflate(inflater, container, false)
        return binding.root

    }

    companion object {
        /**
         * Kept in the companion so toggleUpdates can cancel whichever runnable was last posted,
         * even one built by an earlier view.
         */
        val handler = Handler()
        var updateRunnable: Runnable = Runnable { }
        val speedHandler = Handler()
        var speedRunnable: Runnable = Runnable { }
        var speed = "0"
        @JvmField
        var instance: ProgressFragment? = null

        /**
         * Creates a new fragment only when none is stored; that new one has no binding until its
         * view is created.
         */
        fun getInstance(): ProgressFragment {
            if (instance == null) {
                instance = ProgressFragment()
            }
            return instance!!
        }

    }


    var database: DownloadDatebase? = null


    lateinit var adapter: DownloadAdapter
    lateinit var binding: FragmentProgressBinding
    var lastRxBytes: Long = 0
    var lastTimeMillis: Long = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val context = requireContext()

        // The database object is shared and opened only when no instance exists yet.
        if (DownloadDatebase.INSTANCE == null) {
            DownloadDatebase.INSTANCE = DownloadDatebase.getDatabase(context)
        }
        database = DownloadDatebase.INSTANCE
        adapter = DownloadAdapter(requireContext(), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.progressBar.visibility = View.VISIBLE

        // Each run reloads the list, checks the DAO on the IO dispatcher, then schedules itself
        // again.
        updateRunnable = object : Runnable {
            override fun run() {
                loadRecyclerView()
                CoroutineScope(Dispatchers.IO).launch {
                    val dB = database
                    val items = if (dB != null) {
                        dB.downloadDao().readAll()
                    } else null
                    // Nothing left in progress: stop refreshing the list
                    if (items.isNullOrEmpty()) {
                        handler.removeCallbacks(updateRunnable)
                    }
                }
                // The repost is queued at once and does not wait for the coroutine's emptiness
                // check.
                handler.postDelayed(this, 200)
            }
        }
        // Download speed in bytes per second, from the total received bytes
        speedRunnable = object : Runnable {
            override fun run() {
                val speedUtil = TrafficStats.getTotalRxBytes()
                val deltaSpeedUtil = speedUtil - lastRxBytes
                val currentTime = System.currentTimeMillis()
                val timeElapsed = currentTime - lastTimeMillis
                lastRxBytes = speedUtil
                lastTimeMillis = currentTime
                // With 500,000 new bytes over 1,000 ms this gives 500,000 × 1000 / 1000 = 500,000
                // bytes per second; a zero interval yields 0 instead of dividing by zero.
                val speedBps = if (timeElapsed > 0) deltaSpeedUtil * 1000 / timeElapsed else 0
                speed= "${speedBps}"
                speedHandler.postDelayed(this, 1000)
            }
        }


        loadRecyclerView()
    }


    fun loadRecyclerView() {
        Log.i("REcyclerview", "loadRecylerview: update")
        // The DAO is read off the main thread, and the view changes are moved back to Main with
        // withContext.
        CoroutineScope(Dispatchers.IO).launch {
            val items = database?.downloadDao()?.readAll()


            withContext(Dispatchers.Main) {
                // The spinner is hidden after the first result whether or not any rows came back.
                binding.progressBar.visibility = View.GONE
                if (!items.isNullOrEmpty()) {

                    adapter.list = items
                    // Hands the adapter the latest speed sample along with the rows.
                    adapter.speed = speed
                    adapter.notifyDataSetChanged()
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE


                } else {

                    binding.recyclerView.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    fun toggleUpdates(
        enable: Boolean
    ) {
        if (enable) {

            try {


            // Removing before posting keeps repeated enables from stacking duplicate callbacks on
            // the same handler.
            handler.removeCallbacks(updateRunnable)
            handler.postDelayed(updateRunnable, 200)
            speedHandler.removeCallbacks(speedRunnable)
            speedHandler.postDelayed(speedRunnable, 1000)
            }catch (E:Exception)
            {
                Log.i("info", "deletefromdatabase: ${E}")
                // If the removal throws, both loops are still scheduled, with no removal first.
                handler.postDelayed(updateRunnable, 200)
                speedHandler.postDelayed(speedRunnable, 1000)

            }
        } else {

            try {
                handler.removeCallbacks(updateRunnable)
                speedHandler.removeCallbacks(speedRunnable)
            }catch (E:Exception)
            {
                Log.i("info", "deletefromdatabase: ${E}")
            }
        }
    }


}
