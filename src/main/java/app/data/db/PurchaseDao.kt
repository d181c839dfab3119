/*
 * Holds the Room database and an insert adapter set up for purchased_products rows.
 */
package app.data.db

import androidx.room.RoomDatabase

class PurchaseDao {

    val __db: RoomDatabase

    public constructor(__db: RoomDatabase) : super() {
        this.__db = __db
    }

    val insertAdapter: EntityInsertAdapter = EntityInsertAdapter(0)
}
