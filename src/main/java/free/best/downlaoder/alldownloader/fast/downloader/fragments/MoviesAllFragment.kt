/*
 * Shows a movie list screen whose title depends on the "trailers" argument, reusing one inflated
 * view across visits. onCreateView keeps the first root and flags whether this is the first load.
 * onViewCreated wires the list, title and back button only on that first load, so returning keeps
 * the existing adapter and listeners. showMoviesOnMain moves showMovies onto the main thread from
 * an IO coroutine, and the system bars are restyled on every onCreateView.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import adapters.MoviesAdapter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import databinding.FragmentMoviesAllBinding
import free.best.downlaoder.alldownloader.fast.downloader.data.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import support.ListEdgeEffectFactory
import support.ListScrollListener
import support.MoviesAllFragmentBase
import utils.AppConfig
import utils.ThemeUtils

class MoviesAllFragment : MoviesAllFragmentBase() {

    lateinit var adapter: MoviesAdapter
    var root: ConstraintLayout? = null
    var firstLoad = false
    private val bindingLazy: FragmentMoviesAllBinding by lazy { FragmentMoviesAllBinding.inflate(layoutInflater) }

    /**
     * Backing list for MoviesAdapter; the adapter receives this same list instance.
     */
    private val moviesList: ArrayList<Any> by lazy {
        ArrayList()
    }
    private val viewModel: AppViewModel by activityViewModels()

    /**
     * Callers run on Dispatchers.IO, so the switch keeps view updates on the main thread.
     */
    private suspend fun showMoviesOnMain() {
        withContext(Dispatchers.Main) {
            showMovies()
        }
    }

    private fun showMovies() {
        // The loader is hidden at the same moment the adapter is attached.
        bindingLazy.loader.visibility = View.GONE
        adapter = MoviesAdapter(moviesList) {
        }
        bindingLazy.rvMovies.adapter = adapter
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The view is created once and reused when returning to this fragment
        if (root == null) {
            // firstLoad is true only on the call that creates root; every later call sets it
            // false.
            root = bindingLazy.root
            firstLoad = true
        } else {
            firstLoad = false
        }

        val fragmentActivity = activity
        if (fragmentActivity != null) {
            val window = fragmentActivity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Bar style follows ThemeUtils.isDarkMode rather than a preference: dark icons only on
            // API 26 and above in light mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ThemeUtils.isDarkMode(fragmentActivity)) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = ResourcesCompat.getColor(fragmentActivity.resources, 2131099735, null)
        }

        // The cached root is handed back each time, so this fragment always shows the same view
        // object.
        return root as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (firstLoad) {
            val arguments = arguments
            if (arguments != null) {
                // "trailers" defaults to true when absent, and both branches load the same way,
                // differing only in the title string. Without arguments, neither the list nor the
                // title is set up.
                if (arguments.getBoolean("trailers", true)) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        showMoviesOnMain()
                    }
                    bindingLazy.tvTitle.text = getString(2132017677)
                } else {
                    lifecycleScope.launch(Dispatchers.IO) {
                        showMoviesOnMain()
                    }
                    bindingLazy.tvTitle.text = getString(2132017775)
                }
            }

            // Listeners are added only on first load, so they do not stack on the reused view.
            bindingLazy.rvMovies.addOnScrollListener(ListScrollListener(1))
            bindingLazy.rvMovies.edgeEffectFactory = ListEdgeEffectFactory(1)
            bindingLazy.ivBack.setOnClickListener {
                findNavController().navigateUp()
            }
        }

        if (AppConfig.nativeAdsEnabled) {
            CoroutineScope(Dispatchers.Main).launch {
            }
        }
    }
}
