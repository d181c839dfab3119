/*
 * Shows a pager of short videos with one ShortsItemFragment per Data item, loaded through the
 * activity-scoped AppViewModel. onResume picks the path. If the list is empty and isVideoPopup is
 * set, it builds a local first page from videoModal and appends network items. If the list is
 * empty otherwise, it loads through initViewPagerFcm or shows the offline panel. fetchVideos calls
 * on IO and switches to Main to fill the list and build the pager, and setupShortsPager then
 * starts refreshShorts, which fetches again and replaces the pages. The videos list, the adapter
 * and the three panels (shimmer, noInternet, pager) are shared state. The screen stays on while
 * the pager is shown, and onPause pauses the current page.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags

import adapters.ShortsPagerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.config.PreferenceStore
import common.ContextUtils
import config.isVideoPopup
import config.videoModal
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentHotVideosBinding
import fragments.ShortsItemFragment
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi.Data
import free.best.downlaoder.alldownloader.fast.downloader.data.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.BackPressedCallback

@AndroidEntryPoint
class HotVideosFragment : Fragment() {
    val binding by lazy {
        FragmentHotVideosBinding.inflate(layoutInflater)
    }
    /**
     * Assigned in setupShortsPager or the popup path of onResume; pauseCurrentShort checks
     * isInitialized because neither may have run.
     */
    lateinit var shortsPagerAdapter: ShortsPagerAdapter
    var rootLayout: ConstraintLayout? = null
    /**
     * True only for the onCreateView call that first stores the root; onViewCreated uses it to
     * attach the click listeners once.
     */
    var isViewFirstCreated = false
    val viewModel by activityViewModels<AppViewModel>()
    /**
     * Lives on the fragment, not the view, so loaded items survive view recreation; a non-empty
     * list makes onResume skip loading.
     */
    val videos = ArrayList<Data>()

    /**
     * Lazy over requireContext, so the first read must happen while attached; here it is read in
     * onResume.
     */
    val saveValue by lazy { PreferenceStore(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root view is kept so the pager survives view recreation
        if (rootLayout == null) {
            isViewFirstCreated = true
            rootLayout = binding.root
        } else {
            isViewFirstCreated = false
        }
        return rootLayout as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding // Capture for inner scopes
        // Later views are the same objects as the first, so listeners set once stay in place.
        if (isViewFirstCreated) {
            activity?.let { activity ->
                binding.retry_button.setOnClickListener {
                    // The offline panel is shown first; initViewPagerFcm then either switches to
                    // the shimmer and fetches, or hides the panel and rebuilds from cached items.
                    showNoInternet()
                    initViewPagerFcm(activity)
                }

                binding._backButton.setOnClickListener {
                    // Going through the dispatcher lets registered callbacks, such as the one
                    // added in onResume, handle the press.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                binding._closeButton.setOnClickListener {
                    requireActivity().finish()
                }
            }
        }
    }

    fun initViewPagerFcm(activity: Activity) {
        // An empty list triggers a network load; otherwise the pager is rebuilt from the cached
        // items without a fetch.
        if (videos.size == 0) {
            fetchVideos(activity)
        } else {
            binding.shortsViewPager.isVisible = true
            setupShortsPager(activity)
            binding.noInternet.isVisible = false
            binding.shortsShimmer.isVisible = false
        }
    }

    fun fetchVideos(activity: Activity) {
        Log.i("PandaFirebaseMsgService", "fetchVideos: ran")
        binding.shortsShimmer.isVisible = true
        binding.noInternet.isVisible = false
        binding.shortsViewPager.isVisible = false
        // The call runs on IO, and views are touched only inside withContext(Dispatchers.Main).
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                viewModel.getHotVideosResponse()
            }.onSuccess { response ->
                response?.let { nnResponse ->
                    withContext(Dispatchers.Main) {
                        // This replaces the list, so overlapping fetches do not duplicate pages.
                        videos.clear()
                        videos.addAll(nnResponse.data)
                        setupShortsPager(activity)
                    }
                }
            }.onFailure {
                // Any throwable from the view model call ends here and switches to the offline
                // panel.
                withContext(Dispatchers.Main) {
                    showNoInternet()
                }
            }
        }
    }

    fun showNoInternet() {
        activity?.let { activity ->
            binding.noInternet.isVisible = true
            binding.shortsShimmer.isGone = true
            binding.shortsViewPager.isVisible = false
            // With a network present the failure is worded as a general error, and without one as
            // a missing connection.
            if (ContextUtils.isNetworkAvailable(activity as Context)) {
                binding.titleText.text = activity.getString(R.string.no_internet)
                binding.subtitleText.text = activity.getString(R.string.somthing_went_wrong)
            } else {
                binding.titleText.text = activity.getString(R.string.no_internet_connection)
                binding.subtitleText.text = activity.getString(R.string.no_internet_available)
            }
        }
    }

    fun setupShortsPager(activity: Activity) {
        // A fresh adapter each call gets one page per item, so five cached items give five pages.
        shortsPagerAdapter = ShortsPagerAdapter(childFragmentManager)

        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.shortsViewPager.isVisible = true
        videos.forEach { shortVideo ->
            val fragment = ShortsItemFragment()
            fragment.item = shortVideo
            shortsPagerAdapter.fragments.add(fragment)
        }
        // Keeps one page alive on each side of the visible one.
        binding.shortsViewPager.offscreenPageLimit = 1
        binding.shortsViewPager.adapter = shortsPagerAdapter
        // The pager does not save or restore its own state, so the adapter set here alone decides
        // the content.
        binding.shortsViewPager.isSaveEnabled = false
        binding.shortsViewPager.setCurrentItem(0, true)

        // Once the pager shows the current items, a second request refreshes them in place.
        lifecycleScope.launch(Dispatchers.Main) {
            refreshShorts()
        }
    }

    /**
     * Replaces the list and the pages with the latest response. A null response or any exception
     * leaves the current pages untouched.
     */
    fun refreshShorts() {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val shortsList = viewModel.getHotVideosResponse()

                shortsList?.let { nnResponse ->
                    shortsPagerAdapter.fragments.clear()
                    videos.clear()
                    videos.addAll(nnResponse.data)

                    videos.forEach { shortVideo ->
                        val fragment = ShortsItemFragment()
                        fragment.item = shortVideo
                        shortsPagerAdapter.fragments.add(fragment)
                    }
                    shortsPagerAdapter.notifyDataSetChanged()
                    binding.shortsViewPager.isVisible = true
                }
            } catch (e: Exception) {}
        }
    }

    fun pauseCurrentShort() {
        if (::shortsPagerAdapter.isInitialized) {
            val currentFragment =
                shortsPagerAdapter.getItem(binding.shortsViewPager.currentItem) as ShortsItemFragment
            currentFragment.pauseVideo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the addFlags calls in setupShortsPager and onResume.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Resetting the flag and clearing the list means the next onResume loads normally instead
        // of reusing the popup entry.
        if (isVideoPopup) {
            isVideoPopup = false
            videos.clear()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseCurrentShort()
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            if (videos.isEmpty()) {
                // Popup path: the window is restyled and the pager is built around a single local
                // item.
                if (isVideoPopup) {
                    this@HotVideosFragment.activity?.let { currentActivity ->
                        val window = currentActivity.window
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        // With darkMode true, or on SDK 26 and below, only the fullscreen layout
                        // flag is set; on SDK 27 and above in light mode, light status and
                        // navigation bar flags are added.
                        if (saveValue.getBoolean("darkMode", false)) {
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        } else if (Build.VERSION.SDK_INT <= 26) {
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        } else {
                            window.decorView.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        }
                        window.statusBarColor = Color.TRANSPARENT
                        window.navigationBarColor =
                            ResourcesCompat.getColor(currentActivity.resources, R.color.light_black, null)
                    }
                    // A single local entry built from videoModal becomes the first
                    // page, so the pager has content before any network reply.
                    videos.add(
                        Data(
                            "trending", "", "", 2000,
                            (1..10000).random(),
                            1000, videoModal.first,
                            videoModal.second, "",
                            videoModal.third
                        )
                    )
                    Log.i("PandaFirebaseMsgService", "initViewPagerFcm: ran")
                    binding.shortsShimmer.isVisible = false
                    binding.noInternet.isVisible = false
                    binding.shortsViewPager.isVisible = true
                    // Mirrors setupShortsPager but skips the jump to page 0 and refreshShorts, so
                    // the local entry stays in place.
                    shortsPagerAdapter = ShortsPagerAdapter(childFragmentManager)
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    binding.shortsViewPager.isVisible = true
                    videos.forEach { shortVideo ->
                        val fragment = ShortsItemFragment()
                        fragment.item = shortVideo
                        shortsPagerAdapter.fragments.add(fragment)
                    }
                    binding.shortsViewPager.offscreenPageLimit = 1
                    binding.shortsViewPager.adapter = shortsPagerAdapter
                    binding.shortsViewPager.isSaveEnabled = false
                    lifecycleScope.launch(Dispatchers.Main) {
                        try {
                            // Network items are appended after the local entry, so page 0 stays
                            // the popup video; one local entry plus ten fetched items gives eleven
                            // pages.
                            viewModel.getHotVideosResponse()?.let { nnResponse ->
                                nnResponse.data.forEach { shortVideo ->
                                    val fragment = ShortsItemFragment()
                                    fragment.item = shortVideo
                                    shortsPagerAdapter.fragments.add(fragment)
                                }
                                videos.addAll(nnResponse.data)
                                shortsPagerAdapter.notifyDataSetChanged()
                            }
                        } catch (e: Exception) {}
                    }
                    // Scoped to viewLifecycleOwner, so it is removed with the view and added again
                    // on each popup resume.
                    activity.onBackPressedDispatcher.addCallback(
                        viewLifecycleOwner,
                        BackPressedCallback(this, 8)
                    )
                } else {
                    Log.i("PandaFirebaseMsgService", "else: ran")
                    if (ContextUtils.isNetworkAvailable(activity)) {
                        initViewPagerFcm(activity)
                    } else {
                        // Shows the offline panel without setting its title and subtitle texts,
                        // which keep whatever they held before.
                        binding.noInternet.isVisible = true
                        binding.shortsViewPager.isVisible = false
                        binding.shortsShimmer.isVisible = false
                    }
                }
            } else {
                // Back on the kept shorts, the screen is kept on again.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}
