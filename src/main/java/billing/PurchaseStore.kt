package billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.MutableStateFlow

/** The purchases kept for screens outside the main activity's billing session: stored ones and cached ones. */
object PurchaseStore {
    val storedPurchases = MutableStateFlow<List<Purchase>>(emptyList())
    val cachedPurchases = MutableStateFlow<List<Purchase>>(emptyList())
}
