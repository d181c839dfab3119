/*
 * Wires the purchase database into Room: the open delegate comes from SchemaCallback, and an
 * invalidation tracker watches purchased_products. The DAO is built lazily. There is one table,
 * with no type converters beyond the DAO entry and no auto-migrations.
 */
package com.obbetor.iap.billing.helper.billingPrefernces

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.data.db.PurchaseDao
import app.data.db.SchemaCallback
import kotlin.reflect.KClass

/** Room's implementation of [PurchaseDatabase] (written out, as no annotation processor runs): version 1. */
class PurchaseDatabase_Impl : PurchaseDatabase() {
    /**
     * The DAO is created on the first purchaseDao call and the same instance is returned
     * afterwards.
     */
    private val _purchaseDao: Lazy<PurchaseDao> = lazy { PurchaseDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = SchemaCallback(this)

    /**
     * Only purchased_products is tracked, with no views or shadow tables, so observers learn when
     * that table changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "purchased_products")

    override fun clearAllTables() {
        // The false argument tells Room the table has no foreign keys to handle while it is
        // cleared.
        performClear(false, "purchased_products")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(PurchaseDao::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    override fun purchaseDao(): PurchaseDao = _purchaseDao.value

    /** Lets the open delegate start invalidation tracking once the database is open. */
    fun p(connection: SQLiteConnection) {
        // This must run once the connection is open, or table changes are not reported to
        // observers.
        internalInitInvalidationTracker(connection)
    }
}
