package com.obbetor.iap.billing.helper.billingPrefernces

import androidx.room.RoomDatabase
import app.data.db.PurchaseDao

/** Room database "purchased_database" with the table purchased_products (schema: SchemaCallback kind 0). */
abstract class PurchaseDatabase : RoomDatabase() {
    abstract fun purchaseDao(): PurchaseDao

    companion object {
        @JvmField
        val l = Any()

        @Volatile
        @JvmField
        var m: PurchaseDatabase? = null
    }
}
