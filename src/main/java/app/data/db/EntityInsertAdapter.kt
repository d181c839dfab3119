/*
 * Provides Room insert adapters for two tables from one class, chosen by kind. Kind 0 writes
 * purchase rows into purchased_products, and any other value writes WorkManager Dependency rows.
 * createQuery supplies the SQL and bind fills its placeholders from the value Room passes in. The
 * kind must match the type of that value, or the cast in bind fails.
 */
package app.data.db

import androidx.sqlite.SQLiteStatement
import androidx.work.impl.model.Dependency

/**
 * kind is fixed at construction and selects both the statement and the binding, so the two always
 * agree.
 */
class EntityInsertAdapter(val kind: Int) : androidx.room.EntityInsertAdapter<Any?>() {

    override fun createQuery(): String = when (kind) {
        // OR REPLACE overwrites any row with the same id. nullif(?, 0) turns a bound id of 0 into
        // NULL, so AUTOINCREMENT assigns a new id. For example, an entity with id 0 inserts a
        // fresh row, while an entity with id 7 replaces row 7.
        0 -> "INSERT OR REPLACE INTO `purchased_products` (`id`,`orderId`,`productId`,`base_plan_id`,`offer_id`,`title`,`type`,`duration`,`price`,`price_micro`,`currency_code`,`purchase_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)"
    }

    /**
     * Parameter indexes are 1-based and follow the column order in B(). Each nullable field is
     * bound as SQL NULL when absent.
     */
    override fun bind(statement: SQLiteStatement, value: Any?) {
        when (kind) {

            0 -> {
                // Throws ClassCastException if Room hands this adapter anything other than a
                // PurchaseEntity.
                val entity = value as PurchaseEntity
                // The id is always bound as a number, and a 0 here becomes NULL through the nullif
                // in the query.
                statement.bindLong(1, entity.id.toLong())
                val orderId = entity.orderId
                if (orderId == null) statement.bindNull(2) else statement.bindText(2, orderId)
                val productId = entity.productId
                if (productId == null) statement.bindNull(3) else statement.bindText(3, productId)
                val basePlanId = entity.basePlanId
                if (basePlanId == null) statement.bindNull(4) else statement.bindText(4, basePlanId)
                val offerId = entity.offerId
                if (offerId == null) statement.bindNull(5) else statement.bindText(5, offerId)
                val title = entity.title
                if (title == null) statement.bindNull(6) else statement.bindText(6, title)
                val type = entity.type
                if (type == null) statement.bindNull(7) else statement.bindText(7, type)
                val duration = entity.duration
                if (duration == null) statement.bindNull(8) else statement.bindText(8, duration)
                val price = entity.price
                if (price == null) statement.bindNull(9) else statement.bindText(9, price)
                val priceMicro = entity.priceMicro
                // priceMicro is bound as an integer to match the INTEGER column price_micro, while
                // price is bound as text.
                if (priceMicro == null) statement.bindNull(10) else statement.bindLong(10, priceMicro)
                val currencyCode = entity.currencyCode
                if (currencyCode == null) statement.bindNull(11) else statement.bindText(11, currencyCode)
                // purchase_time is NOT NULL in the table, so it is bound without a null check.
                statement.bindLong(12, entity.purchaseTime.toLong())
            }

            else -> {
                // Any non-Dependency value throws ClassCastException here.
                val dependency = value as Dependency
                // workSpecId fills work_spec_id and prerequisiteId fills prerequisite_id. OR IGNORE skips a row that
                // breaks a constraint, such as a duplicate key.
                statement.bindText(1, dependency.workSpecId)
                statement.bindText(2, dependency.prerequisiteId)
            }
        }
    }
}
