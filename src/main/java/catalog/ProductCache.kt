package catalog

import com.android.billingclient.api.ProductDetails

/** Product details fetched from Play this session, in-app and subscription alike. */
object ProductCache {
    private val products = ArrayList<ProductDetails>()

    fun products(): MutableList<ProductDetails> = products
}
