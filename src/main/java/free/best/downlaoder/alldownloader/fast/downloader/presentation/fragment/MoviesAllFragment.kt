/*
 * Shows the full list of trending or popular movies, chosen by the "trailers" argument. It keeps
 * its root view, so a view recreated from the back stack reuses the already filled list.
 * onCreateView reuses rootView and records whether this is the first creation; onViewCreated
 * fetches and wires listeners only on that first creation. The fetch runs on the IO dispatcher and
 * copies a Success state's list into movieItems. showMovies then switches to Main to attach the
 * adapter. viewModel is scoped to the activity, so its states are shared with other fragments of
 * the same activity.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment

import adapters.MovieAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.detect.MoviesViewModel
import callbacks.FragmentCallback
import ui.BaseFragment
import databinding.FragmentMoviesAllBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import support.ListEdgeEffectFactory
import support.ListScrollListener
import utils.AdSettings

class MoviesAllFragment : BaseFragment() {

    val binding by lazy { FragmentMoviesAllBinding.inflate(layoutInflater) }
    val movieItems by lazy { ArrayList<Any>() }
    val viewModel: MoviesViewModel by activityViewModels()

    lateinit var adapter: MovieAdapter
    /**
     * Keeping the root here makes later onCreateView calls return the same view, with its list and
     * listeners intact.
     */
    var rootView: ConstraintLayout? = null
    var isFirstCreate: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (rootView == null) {
            rootView = binding.root
            isFirstCreate = true
        } else {
            isFirstCreate = false
        }
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when the view is reused, so the list is not fetched and appended a second time.
        if (isFirstCreate) {
            arguments?.let {
                // A missing "trailers" key defaults to true, which selects trending.
                if (it.getBoolean("trailers", true)) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.fetchMovies(viewModel.trendingVideosUrl)
                        // The state is read after fetchMovies returns. A Success holding 20 movies
                        // adds 20 items; any other state adds nothing, and setupAdapter still
                        // hides the loader and shows an empty list.
                        movieItems.addAll((viewModel.trendingState.value as? NetworkState.Success)?.data?.list.orEmpty())
                        showMovies()
                    }
                    // The title is set right away on the main thread while the fetch is still
                    // running.
                    binding.tvTitleAllMovies.text = getString(R.string.trending_movies)
                } else {
                    lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.loadMovies(viewModel.moviesUrl)
                        movieItems.addAll((viewModel.moviesState.value as? NetworkState.Success)?.data?.list.orEmpty())
                        showMovies()
                    }
                    binding.tvTitleAllMovies.text = getString(R.string.lsb_popular)
                }
            }

            binding.rvTrendingMovies.addOnScrollListener(ListScrollListener(1))
            binding.rvTrendingMovies.edgeEffectFactory = ListEdgeEffectFactory(1)
            binding.ivTrendingBack.setOnClickListener {
                findNavController().popBackStack()
            }
        }
        // Runs on every onViewCreated, including when the view is reused.
        if (AdSettings.refreshMoviesEnabled) {
            CoroutineScope(Dispatchers.Main).launch {
                viewModel.getTrendingMovies()
            }
        }
    }

    /**
     * Called from the IO coroutines; it switches to Main because views may only be touched on the
     * main thread.
     */
    suspend fun showMovies() {
        withContext(Dispatchers.Main) {
            setupAdapter()
        }
    }

    /**
     * Builds a new adapter over the shared movieItems list each time it is called.
     */
    fun setupAdapter() {
        binding.loader.visibility = View.GONE
        adapter = MovieAdapter(movieItems, FragmentCallback(this, 21))
        binding.rvTrendingMovies.adapter = adapter
    }
}
