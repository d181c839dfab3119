package app.data.db

import R2.w_2

class PurchaseDao {

    val __db: w_2

    public constructor(__db: w_2) : super() {
        this.__db = __db
    }

    /**
     * Kind 0 makes the adapter write purchased_products.
     */
    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(0)
}
