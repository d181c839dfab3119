/*
 * Shows the files in the download folder as a list, with sorting, name search and the start of
 * playback or a fresh download. Database changes reach a DownloadsObserver built with this
 * fragment, and loadRecylerview rebuilds the list. It reads the folder off the main thread, drops
 * names containing ".temp" and orders the files by the saved "sortingtype" preference. It then
 * hands them to showFiles on the main thread. The unsorted snapshot kept in files is what
 * filldataWithsearch filters, so search results keep the folder comparator's order.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags

import adapters.DownloadedAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.asLiveData
import app.config.downloadFolder
import ui.BaseFragment
import free.best.downlaoder.alldownloader.fast.downloader.R
import databinding.DownloadedBinding
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity as DownloadEntity
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase as DownloadDatebase
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.VideoPlayerFragment
import helpers.FileOrderComparator
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loaders.VideoDataLoader
import observers.DownloadsObserver
import app.config.PreferenceStore
import utils.ProgressHelper

class DownloadedFragment : BaseFragment() {
    lateinit var binding: DownloadedBinding
    lateinit var saveValue: PreferenceStore
    lateinit var adapter: DownloadedAdapter
    var database: DownloadDatebase? = null
    /**
     * Set by loadRecylerview before the preference sort runs, so it holds the FileOrderComparator
     * order; filldataWithsearch reads it from an IO thread.
     */
    var files: MutableList<File> = ArrayList()

    companion object {
        var instance: DownloadedFragment? = null

        // Returns the stored fragment or creates one; onCreateView later replaces instance with
        // whichever fragment inflates its view.
        fun obtain(): DownloadedFragment {
            if (instance == null) {
                instance = DownloadedFragment()
            }
            return instance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        instance = this
        saveValue = PreferenceStore(requireContext())
        binding = DownloadedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // adapter and binding are lateinit, so calling loadRecylerview or showFiles before this
        // point throws UninitializedPropertyAccessException.
        adapter = DownloadedAdapter(requireContext(), activity, this)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.recyclerView.setAdapter(adapter)
        binding.progressBar.setVisibility(View.VISIBLE)
        val context = requireContext()
        // The Room database is built once and shared (the download engine's database).
        if (DownloadDatebase.INSTANCE == null) {
            DownloadDatebase.INSTANCE = DownloadDatebase.getDatabase(context)
        }
        database = DownloadDatebase.INSTANCE
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed; the
        // progress bar shown above stays visible until showFiles runs.
        database?.downloadDao()?.observeAll()?.asLiveData()?.observe(viewLifecycleOwner, DownloadsObserver(this))
    }

    fun loadRecylerview() {
        binding.progressBar.setVisibility(View.VISIBLE)
        binding.emptyView.setVisibility(View.GONE)
        CoroutineScope(Dispatchers.IO).launch {
            val files = ArrayList<File>()
            try {
                // listFiles returns null when the path is not a readable directory, which leaves
                // the list empty and later shows the empty view.
                val folderFiles = File(downloadFolder).listFiles()
                if (folderFiles != null && folderFiles.size > 1) {
                    folderFiles.sortWith(FileOrderComparator())
                }
                if (folderFiles != null) {
                    for (ff in folderFiles) {
                        // The match is a substring test anywhere in the name, so "clip.temp.mp4"
                        // is dropped as well as "clip.mp4.temp".
                        if (!ff.name.contains(".temp")) {
                            files.add(ff)
                        }
                    }
                }
            } catch (e: Exception) {
                // After an exception, whatever files were added so far are still shown.
                Log.e("info", "loadRecylerview", e)
            }
            // A copy is taken here, before the preference sort below, so search works on the
            // folder comparator's order.
            this@DownloadedFragment.files = ArrayList(files)
            // An empty or unrecognised value falls through to the last branch: newest first, so
            // files modified at 200 and 100 show as 200, 100.
            val sortingtype = saveValue.preferences.getString("sortingtype", "")
            if (files.isNotEmpty()) {
                if ("sizeasc".equals(sortingtype, ignoreCase = true)) {
                    if (files.size > 1) {
                        Collections.sort(files) { file1: File, file2: File -> file1.length().compareTo(file2.length()) }
                    }
                } else if ("sizedsc".equals(sortingtype, ignoreCase = true)) {
                    if (files.size > 1) {
                        Collections.sort(files) { file1: File, file2: File -> file2.length().compareTo(file1.length()) }
                    }
                } else if ("namedsc".equals(sortingtype, ignoreCase = true)) {
                    if (files.size > 1) {
                        // String.compareTo is case-sensitive, so in "nameasc" order "Zeta" sorts
                        // before "alpha".
                        Collections.sort(files) { file1: File, file2: File -> file2.nameWithoutExtension.compareTo(file1.nameWithoutExtension) }
                    }
                } else if ("nameasc".equals(sortingtype, ignoreCase = true)) {
                    if (files.size > 1) {
                        Collections.sort(files) { file1: File, file2: File -> file1.nameWithoutExtension.compareTo(file2.nameWithoutExtension) }
                    }
                } else if ("lastmodifiedasc".equals(sortingtype, ignoreCase = true)) {
                    if (files.size > 1) {
                        Collections.sort(files) { file1: File, file2: File -> file1.lastModified().compareTo(file2.lastModified()) }
                    }
                } else {
                    if (files.size > 1) {
                        Collections.sort(files) { file1: File, file2: File -> file2.lastModified().compareTo(file1.lastModified()) }
                    }
                }
            }
            Log.i("count", "loadRecylerview: $files ")
            // The views may only be touched on the main thread, so showFiles runs in this block.
            withContext(Dispatchers.Main) {
                showFiles(files, "")
            }
        }
    }

    /**
     * The match is case-insensitive and checks the full name with its extension, so "MP4" matches
     * "a.mp4", and an empty string matches every file.
     */
    fun filldataWithsearch(ending: String) {
        binding.progressBar.setVisibility(View.VISIBLE)
        CoroutineScope(Dispatchers.IO).launch {
            val filteredfiles = ArrayList<File>()
            if (files.isNotEmpty()) {
                for (filess in files) {
                    val name = filess.name
                    if (name.contains(ending, ignoreCase = true)) {
                        filteredfiles.add(filess)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                showFiles(filteredfiles, ending)
            }
        }
    }

    /**
     * On an empty list the adapter keeps its previous files and search text; only the visibility
     * of the list and the empty view changes.
     */
    fun showFiles(filteredfiles: List<File>, ending: String) {
        binding.progressBar.setVisibility(View.GONE)
        if (filteredfiles.isNotEmpty()) {
            adapter.searchText = ending
            adapter.files = filteredfiles
            adapter.notifyDataSetChanged()
            binding.recyclerView.setVisibility(View.VISIBLE)
            binding.emptyView.setVisibility(View.GONE)
        } else {
            binding.recyclerView.setVisibility(View.GONE)
            binding.emptyView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The file and a start position of 0 are passed through VideoPlayerFragment's static fields,
     * so playback starts at the beginning.
     */
    fun moveToPlayer(files: File) {
        VideoPlayerFragment.videoFile = files
        VideoPlayerFragment.lastPosition = 0
        findNavController().navigate(R.id.action_mainFragment_to_videoPlayerFragment, null, null)
    }

    /**
     * The progress dialog is opened here, and the loader's result is moved to the main thread
     * before handleVideoData receives this fragment and the entity.
     */
    fun downloadVideo(entity: DownloadEntity) {
        ProgressHelper.show(requireContext())
        CoroutineScope(Dispatchers.IO).launch {
            VideoDataLoader.loadVideoData(requireContext(), entity.url) { data, isValidData ->
                CoroutineScope(Dispatchers.Main).launch {
                    this.handleVideoData(isValidData, this@DownloadedFragment, data, entity)
                }
            }
        }
    }
}
