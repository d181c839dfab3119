package ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

/**
 * Base of the older XML screens: moves to a destination of the fragment's nav graph.
 */
open class BaseFragment : Fragment() {

    /** Goes to [destinationId]; does nothing when the fragment is not in a nav graph or the id is not one of it. */
    fun navigate(destinationId: Int, navOptions: NavOptions?, args: Bundle?) {
        try {
            findNavController().navigate(destinationId, args, navOptions)
        } catch (e: Exception) {
        }
    }
}
