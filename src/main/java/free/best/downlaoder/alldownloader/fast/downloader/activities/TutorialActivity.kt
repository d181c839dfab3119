/*
 * Hosts HowToDownloadFragment as the only destination of a navigation graph built in code, so the
 * tutorial needs no layout or XML graph.
 */
package free.best.downlaoder.alldownloader.fast.downloader.activities

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import free.best.downlaoder.alldownloader.fast.downloader.fragments.howTo.HowToDownloadFragment

/**
 * The tutorial that the older settings screen opens: the how-to pages in a nav host of their own.
 */
class TutorialActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the restored host is found under android.R.id.content and reused, so
        // no second one is added; commitNow makes its navController usable at once.
        val host = supportFragmentManager.findFragmentById(android.R.id.content) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction().replace(android.R.id.content, it)
                    .setPrimaryNavigationFragment(it).commitNow()
            }
        host.navController.graph = host.navController.createGraph(startDestination = "howTo") {
            fragment<HowToDownloadFragment>("howTo")
        }
    }
}
